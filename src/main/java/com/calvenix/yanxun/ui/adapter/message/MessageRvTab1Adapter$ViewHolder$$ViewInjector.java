/*
 * Looks up the title and time text views of a tab-one message row by resource id and assigns them
 * to the holder's fields. findRequiredView throws, naming the quoted field, when either id is
 * missing from the row.
 */
package com.calvenix.yanxun.ui.adapter.message;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.calvenix.yanxun.R;

public class MessageRvTab1Adapter$ViewHolder$$ViewInjector implements ButterKnife.Injector<MessageRvTab1Adapter.ViewHolder> {
    @Override public void inject(ButterKnife.Finder finder, final MessageRvTab1Adapter.ViewHolder target, Object source) {
        target.mesfragmentTvtab1Title = (TextView) finder.findRequiredView(source, R.id.mesfragment_tvtab1_title, "field 'mesfragmentTvtab1Title'");
        target.mesfragmentTvtab1Time = (TextView) finder.findRequiredView(source, R.id.mesfragment_tvtab1_time, "field 'mesfragmentTvtab1Time'");
    }

    /**
     * Nulling both fields drops the holder's references to the row's views.
     */
    @Override public void reset(MessageRvTab1Adapter.ViewHolder target) {
        target.mesfragmentTvtab1Title = null;
        target.mesfragmentTvtab1Time = null;
    }
}
