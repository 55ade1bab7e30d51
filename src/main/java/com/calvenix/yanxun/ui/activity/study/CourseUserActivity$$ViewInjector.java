/*
 * Binds the activity's tab layout, back button, pager and progress bar by id from source into the
 * target's fields, and routes a back-button click to target.onViewClicked(). reset nulls the same
 * four fields.
 */
package com.calvenix.yanxun.ui.activity.study;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.calvenix.yanxun.R;

public class CourseUserActivity$$ViewInjector implements ButterKnife.Injector<CourseUserActivity> {
  @Override public void inject(ButterKnife.Finder finder, final CourseUserActivity target, Object source) {
    // findRequiredView fails with the quoted description when the id is absent, so after inject
    // returns each of these fields is non-null.
    target.fragmentStudyTablayout = (SlidingTabLayout) finder.findRequiredView(source, R.id.fragment_study_tablayout, "field 'fragmentStudyTablayout'");
    View view;
    view = finder.findRequiredView(source, R.id.fragment_study_iv_back, "field 'fragmentStudyIvBack' and method 'onViewClicked'");
    target.fragmentStudyIvBack = (ImageView) view;
    // The listener ignores the clicked view and simply calls onViewClicked, which finishes the
    // activity.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked();
        }
      });
    target.fragmentStudyViewpager = (ViewPager) finder.findRequiredView(source, R.id.fragment_study_viewpager, "field 'fragmentStudyViewpager'");
    target.loadingLogin = (ProgressBar) finder.findRequiredView(source, R.id.loading_login, "field 'loadingLogin'");
  }

  @Override public void reset(CourseUserActivity target) {
    target.fragmentStudyTablayout = null;
    target.fragmentStudyIvBack = null;
    target.fragmentStudyViewpager = null;
    target.loadingLogin = null;
  }
}
