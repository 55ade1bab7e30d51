/*
 * Attaches the four views of a message row to HomePhoneAdapter.ViewHolder and detaches them again.
 * inject looks up each view by resource id in the source through ButterKnife's finder and casts it
 * to the field's type; reset sets the same four fields back to null.
 */
package com.calvenix.yanxun.ui.adapter.home;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvenix.yanxun.R;

public class HomePhoneAdapter$ViewHolder$$ViewInjector implements ButterKnife.Injector<HomePhoneAdapter.ViewHolder> {
    @Override public void inject(ButterKnife.Finder finder, final HomePhoneAdapter.ViewHolder target, Object source) {
        // findRequiredView fails, quoting the field description, when the layout lacks the id, so
        // this list and the row layout must stay in step.
        target.homefragmentItem3Icon = (SimpleDraweeView) finder.findRequiredView(source, R.id.homefragment_item3_icon, "field 'homefragmentItem3Icon'");
        target.homefragmentItem3TabDesc = (TextView) finder.findRequiredView(source, R.id.homefragment_item3_tab_desc, "field 'homefragmentItem3TabDesc'");
        target.homefragmentItem3TabAuthor = (TextView) finder.findRequiredView(source, R.id.homefragment_item3_tab_author, "field 'homefragmentItem3TabAuthor'");
        target.homefragmentItem3TabTime = (TextView) finder.findRequiredView(source, R.id.homefragment_item3_tab_time, "field 'homefragmentItem3TabTime'");
    }

    @Override public void reset(HomePhoneAdapter.ViewHolder target) {
        target.homefragmentItem3Icon = null;
        target.homefragmentItem3TabDesc = null;
        target.homefragmentItem3TabAuthor = null;
        target.homefragmentItem3TabTime = null;
    }
}
