/*
 * Looks up the seven views of a tab-two message row by resource id and assigns them to the
 * holder's fields, and reset clears them all again. Five views are cast to their widget types,
 * while mesfragmentItem2View and vLine stay plain Views. findRequiredView throws, naming the
 * quoted field, when an id is missing, so the row layout must contain every one of these ids.
 */
package com.calvenix.yanxun.ui.adapter.message;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calvenix.yanxun.R;

public class MessageRvTab2Adapter$ViewHolder$$ViewInjector implements ButterKnife.Injector<MessageRvTab2Adapter.ViewHolder> {
    @Override public void inject(ButterKnife.Finder finder, final MessageRvTab2Adapter.ViewHolder target, Object source) {
        target.txtDateTime = (TextView) finder.findRequiredView(source, R.id.txt_date_time, "field 'txtDateTime'");
        target.rlTitle = (RelativeLayout) finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
        target.mesfragmentItem2Title = (TextView) finder.findRequiredView(source, R.id.mesfragment_item2_title, "field 'mesfragmentItem2Title'");
        target.mesfragmentItem2Content = (TextView) finder.findRequiredView(source, R.id.mesfragment_item2_content, "field 'mesfragmentItem2Content'");
        target.mesfragmentItem2View = finder.findRequiredView(source, R.id.mesfragment_item2_view, "field 'mesfragmentItem2View'");
        target.txtDateContent = (LinearLayout) finder.findRequiredView(source, R.id.txt_date_content, "field 'txtDateContent'");
        target.vLine = finder.findRequiredView(source, R.id.v_line, "field 'vLine'");
    }

    /**
     * Clearing releases every row view the holder held.
     */
    @Override public void reset(MessageRvTab2Adapter.ViewHolder target) {
        target.txtDateTime = null;
        target.rlTitle = null;
        target.mesfragmentItem2Title = null;
        target.mesfragmentItem2Content = null;
        target.mesfragmentItem2View = null;
        target.txtDateContent = null;
        target.vLine = null;
    }
}
