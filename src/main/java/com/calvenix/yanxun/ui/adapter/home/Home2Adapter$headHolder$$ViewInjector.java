/*
 * Binds the ten views of the home header layout into Home2Adapter.headHolder through ButterKnife,
 * and can release them again. inject has to run before the holder touches any of these fields,
 * because the header's constructor reads them right after injecting.
 */
package com.calvenix.yanxun.ui.adapter.home;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calvenix.yanxun.R;

@SuppressWarnings("ALL")
public class Home2Adapter$headHolder$$ViewInjector implements ButterKnife.Injector<Home2Adapter.headHolder> {
  /**
   * Finds each field by id under source and casts it to its widget type: the banner pager, the dot
   * row, the two announcement texts and their row, two section titles, the guide layer and two
   * nested lists. A missing id makes findRequiredView fail and name the field.
   */
  @Override public void inject(ButterKnife.Finder finder, final Home2Adapter.headHolder target, Object source) {

    target.bannersVp = (ViewPager) finder.findRequiredView(source, R.id.banners_vp, "field 'bannersVp'");
    target.points = (LinearLayout) finder.findRequiredView(source, R.id.points, "field 'points'");
    target.bannerTvDesc = (TextView) finder.findRequiredView(source, R.id.banner_tv_desc, "field 'bannerTvDesc'");
    target.bannerTvDetails = (TextView) finder.findRequiredView(source, R.id.banner_tv_details, "field 'bannerTvDetails'");
    target.ll = (LinearLayout) finder.findRequiredView(source, R.id.ll, "field 'll'");
    target.homefragmentTvTitle1 = (TextView) finder.findRequiredView(source, R.id.homefragment_tv_title1, "field 'homefragmentTvTitle1'");
    target.homefragmentTvTitle2 = (TextView) finder.findRequiredView(source, R.id.homefragment_tv_title2, "field 'homefragmentTvTitle2'");
    target.guideLayer = (LinearLayout) finder.findRequiredView(source, R.id.guide_layer, "field 'guideLayer'");
    target.homefragmentRvItem1 = (RecyclerView) finder.findRequiredView(source, R.id.homefragment_rv_item1, "field 'homefragmentRvItem1'");
    target.homefragmentRvItem2 = (RecyclerView) finder.findRequiredView(source, R.id.homefragment_rv_item2, "field 'homefragmentRvItem2'");
  }

  /**
   * Sets every injected reference back to null. It does not touch the adapter fields that the
   * header constructor copied from these views.
   */
  @Override public void reset(Home2Adapter.headHolder target) {
    target.bannersVp = null;
    target.points = null;
    target.bannerTvDesc = null;
    target.bannerTvDetails = null;
    target.ll = null;
    target.homefragmentTvTitle1 = null;
    target.homefragmentTvTitle2 = null;
    target.guideLayer = null;
    target.homefragmentRvItem1 = null;
    target.homefragmentRvItem2 = null;
  }
}
