/*
 * Binds the head-row holder of HomeAdapter to its layout: inject finds the banner pager, dot
 * strip, two titles, guide layer, two nested lists and two clickable layouts by id and stores them
 * in the headHolder fields, and reset nulls the same nine fields. The headHolder constructor
 * relies on these fields right after injection, copying three of them into the adapter and
 * attaching adapters and listeners to the rest.
 */
package com.calvenix.yanxun.ui.adapter.home;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calvenix.yanxun.R;

public class HomeAdapter$headHolder$$ViewInjector implements ButterKnife.Injector<HomeAdapter.headHolder> {
    /**
     * findRequiredView fails with the quoted field description when source lacks the id, so the
     * constructor's later calls on these fields never run against an unfound view.
     */
    @Override public void inject(ButterKnife.Finder finder, final HomeAdapter.headHolder target, Object source) {
        target.bannersVp = (ViewPager) finder.findRequiredView(source, R.id.banners_vp, "field 'bannersVp'");
        target.points = (LinearLayout) finder.findRequiredView(source, R.id.points, "field 'points'");
        target.homefragmentTvTitle1 = (TextView) finder.findRequiredView(source, R.id.homefragment_tv_title1, "field 'homefragmentTvTitle1'");
        target.homefragmentTvTitle2 = (TextView) finder.findRequiredView(source, R.id.homefragment_tv_title2, "field 'homefragmentTvTitle2'");
        target.guideLayer = (LinearLayout) finder.findRequiredView(source, R.id.guide_layer, "field 'guideLayer'");
        target.homefragmentRvItem1 = (RecyclerView) finder.findRequiredView(source, R.id.homefragment_rv_item1, "field 'homefragmentRvItem1'");
        target.homefragmentRvItem2 = (RecyclerView) finder.findRequiredView(source, R.id.homefragment_rv_item2, "field 'homefragmentRvItem2'");
        target.homefragment_tv_checkmore = (RelativeLayout) finder.findRequiredView(source, R.id.homefragment_tv_checkmore, "field 'homefragment_tv_checkmore'");
        target.homefragment_tv_changeClass = (RelativeLayout) finder.findRequiredView(source, R.id.homefragment_tv_changeClass, "field 'homefragment_tv_changeClass'");
    }

    /**
     * Undoes inject by nulling all nine fields it set.
     */
    @Override public void reset(HomeAdapter.headHolder target) {
        target.bannersVp = null;
        target.points = null;
        target.homefragmentTvTitle1 = null;
        target.homefragmentTvTitle2 = null;
        target.guideLayer = null;
        target.homefragmentRvItem1 = null;
        target.homefragmentRvItem2 = null;
        target.homefragment_tv_checkmore = null;
        target.homefragment_tv_changeClass = null;
    }
}
