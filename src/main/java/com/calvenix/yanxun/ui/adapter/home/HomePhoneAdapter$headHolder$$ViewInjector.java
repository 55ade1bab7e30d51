/*
 * Attaches the nine views of the home list's header row to HomePhoneAdapter.headHolder: the banner
 * pager and its dot strip, two section titles, the guide layer, two nested lists and two clickable
 * rows. inject resolves each by id through ButterKnife's finder and casts it; reset nulls the same
 * nine fields.
 */
package com.calvenix.yanxun.ui.adapter.home;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calvenix.yanxun.R;

public class HomePhoneAdapter$headHolder$$ViewInjector implements ButterKnife.Injector<HomePhoneAdapter.headHolder> {
    /**
     * The headHolder constructor reads bannersVp, points and guideLayer right after this call
     * returns, so each must be found here or construction stops.
     */
    @Override public void inject(ButterKnife.Finder finder, final HomePhoneAdapter.headHolder target, Object source) {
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
     * Clears exactly the fields inject sets; a field added to inject needs its own null here.
     */
    @Override public void reset(HomePhoneAdapter.headHolder target) {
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
