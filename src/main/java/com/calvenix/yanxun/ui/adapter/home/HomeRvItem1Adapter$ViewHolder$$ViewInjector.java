/*
 * Attaches the six views of a HomeRvItem1Adapter row to its ViewHolder: an image, four text views
 * and a progress bar. inject finds each by id through ButterKnife's finder and casts it to the
 * field's type; reset nulls all six.
 */
package com.calvenix.yanxun.ui.adapter.home;

import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvenix.yanxun.R;

public class HomeRvItem1Adapter$ViewHolder$$ViewInjector implements ButterKnife.Injector<HomeRvItem1Adapter.ViewHolder> {
    @Override public void inject(ButterKnife.Finder finder, final HomeRvItem1Adapter.ViewHolder target, Object source) {
        // The ViewHolder constructor makes the active text view visible right after this returns,
        // so all six must resolve here.
        target.homefragmentItem3Icon = (SimpleDraweeView) finder.findRequiredView(source, R.id.homefragment_item3_icon, "field 'homefragmentItem3Icon'");
        target.homefragmentItem3TabDesc = (TextView) finder.findRequiredView(source, R.id.homefragment_item3_tab_desc, "field 'homefragmentItem3TabDesc'");
        target.homefragmentItem3TabTime = (TextView) finder.findRequiredView(source, R.id.homefragment_item3_tab_time, "field 'homefragmentItem3TabTime'");
        target.homefragmentItem3TabNum = (TextView) finder.findRequiredView(source, R.id.homefragment_item3_tab_num, "field 'homefragmentItem3TabNum'");
        target.homefragment_progress = (ProgressBar) finder.findRequiredView(source, R.id.homefragment_progress, "field 'homefragment_progress'");
        target.homefragmentItem3TabActive = (TextView) finder.findRequiredView(source, R.id.homefragment_item3_tab_active, "field 'homefragmentItem3TabActive'");
    }

    /**
     * Nulls the same six fields inject sets, releasing the views from the holder.
     */
    @Override public void reset(HomeRvItem1Adapter.ViewHolder target) {
        target.homefragmentItem3Icon = null;
        target.homefragmentItem3TabDesc = null;
        target.homefragmentItem3TabTime = null;
        target.homefragmentItem3TabNum = null;
        target.homefragment_progress = null;
        target.homefragmentItem3TabActive = null;
    }
}
