/*
 * Connects SearchActivity's view fields to the views in its layout through ButterKnife. inject
 * looks up each id, casts the view and stores it on the target, and gives both canle and delete a
 * click listener that calls target.onViewClicked. reset clears the same fields, so the activity
 * stops holding its views. inject has to run before any code reads those fields.
 */
package com.calvenix.yanxun.ui.activity.home;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.calvenix.yanxun.R;
import com.calvenix.yanxun.view.FlowLayout;

public class SearchActivity$$ViewInjector implements ButterKnife.Injector<SearchActivity> {
  /**
   * findRequiredView fails when an id is absent from source, and the quoted text names the field
   * or method in that failure message.
   */
  @Override public void inject(ButterKnife.Finder finder, final SearchActivity target, Object source) {
    target.search = (EditText) finder.findRequiredView(source, R.id.search, "field 'search'");
    View view;
    // The canle view is both a field and a click source, so it is kept in a local before the cast.
    view = finder.findRequiredView(source, R.id.canle, "field 'canle' and method 'onViewClicked'");
    target.canle = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    target.tablayout = (SlidingTabLayout) finder.findRequiredView(source, R.id.tablayout, "field 'tablayout'");
    target.viewmore = finder.findRequiredView(source, R.id.viewmore, "field 'viewmore'");
    target.viewpager = (ViewPager) finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.searchTv = (TextView) finder.findRequiredView(source, R.id.search_tv, "field 'searchTv'");
    target.flowLayout = (FlowLayout) finder.findRequiredView(source, R.id.flowLayout, "field 'flowLayout'");
    target.flowLayoutViewgroup = (RelativeLayout) finder.findRequiredView(source, R.id.flowLayout_viewgroup, "field 'flowLayoutViewgroup'");
    target.keyword = (LinearLayout) finder.findRequiredView(source, R.id.keyword, "field 'keyword'");
    // delete gets only a listener and no field, which is why reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.delete, "method 'onViewClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Only the fields are nulled; the listeners set in inject stay on the views.
   */
  @Override public void reset(SearchActivity target) {
    target.search = null;
    target.canle = null;
    target.tablayout = null;
    target.viewmore = null;
    target.viewpager = null;
    target.searchTv = null;
    target.flowLayout = null;
    target.flowLayoutViewgroup = null;
    target.keyword = null;
  }
}
