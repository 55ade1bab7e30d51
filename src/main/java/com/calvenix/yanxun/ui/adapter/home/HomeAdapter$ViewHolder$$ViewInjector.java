/*
 * Binds a message-row holder to its layout: inject looks up ten views under source by resource id
 * and casts each into the matching HomeAdapter.ViewHolder field, and reset sets those same fields
 * back to null. ButterKnife calls inject when the holder runs ButterKnife.inject, so the fields
 * are filled before the holder's constructor attaches click listeners to rl1_onclick and
 * rl2_onclick.
 */
package com.calvenix.yanxun.ui.adapter.home;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvenix.yanxun.R;

public class HomeAdapter$ViewHolder$$ViewInjector implements ButterKnife.Injector<HomeAdapter.ViewHolder> {
    /**
     * Each lookup uses findRequiredView, which fails with the quoted field description if the id
     * is absent from source, so a missing view stops injection instead of leaving a null field for
     * later code to hit.
     */
    @Override public void inject(ButterKnife.Finder finder, final HomeAdapter.ViewHolder target, Object source) {
        target.homefragmentItem3Icon = (SimpleDraweeView) finder.findRequiredView(source, R.id.homefragment_item3_icon, "field 'homefragmentItem3Icon'");
        target.homefragmentItem3TabDesc = (TextView) finder.findRequiredView(source, R.id.homefragment_item3_tab_desc, "field 'homefragmentItem3TabDesc'");
        target.homefragmentItem3TabAuthor = (TextView) finder.findRequiredView(source, R.id.homefragment_item3_tab_author, "field 'homefragmentItem3TabAuthor'");
        target.homefragmentItem3TabTime = (TextView) finder.findRequiredView(source, R.id.homefragment_item3_tab_time, "field 'homefragmentItem3TabTime'");
        target.homefragmentItem3Icon1 = (SimpleDraweeView) finder.findRequiredView(source, R.id.homefragment_item3_icon1, "field 'homefragmentItem3Icon1'");
        target.homefragmentItem3TabDesc1 = (TextView) finder.findRequiredView(source, R.id.homefragment_item3_tab_desc1, "field 'homefragmentItem3TabDesc1'");
        target.homefragmentItem3TabAuthor1 = (TextView) finder.findRequiredView(source, R.id.homefragment_item3_tab_author1, "field 'homefragmentItem3TabAuthor1'");
        target.homefragmentItem3TabTime1 = (TextView) finder.findRequiredView(source, R.id.homefragment_item3_tab_time1, "field 'homefragmentItem3TabTime1'");
        target.rl1_onclick = (RelativeLayout) finder.findRequiredView(source, R.id.rl1_onclick, "field 'rl1_onclick'");
        target.rl2_onclick = (RelativeLayout) finder.findRequiredView(source, R.id.rl2_onclick, "field 'rl2_onclick'");
    }

    /**
     * Clears every reference that inject set, so the holder no longer keeps those views; a cleared
     * holder needs inject again before its fields can be used.
     */
    @Override public void reset(HomeAdapter.ViewHolder target) {
        target.homefragmentItem3Icon = null;
        target.homefragmentItem3TabDesc = null;
        target.homefragmentItem3TabAuthor = null;
        target.homefragmentItem3TabTime = null;
        target.homefragmentItem3Icon1 = null;
        target.homefragmentItem3TabDesc1 = null;
        target.homefragmentItem3TabAuthor1 = null;
        target.homefragmentItem3TabTime1 = null;
        target.rl1_onclick = null;
        target.rl2_onclick = null;
    }
}
