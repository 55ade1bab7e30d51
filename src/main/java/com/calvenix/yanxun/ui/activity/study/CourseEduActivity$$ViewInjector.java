/*
 * ButterKnife binding for CourseEduActivity. inject looks up each annotated view in source and
 * stores it in its field on the target. It routes clicks on the back and select views to
 * target.onViewClicked; reset clears every field back to null.
 */
package com.calvenix.yanxun.ui.activity.study;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calvenix.yanxun.R;
import com.calvenix.yanxun.view.AutoLoadRecyclerView;

public class CourseEduActivity$$ViewInjector implements ButterKnife.Injector<CourseEduActivity> {
  @Override public void inject(ButterKnife.Finder finder, final CourseEduActivity target, Object source) {
    View view;
    // The description string names the field and method for the error findRequiredView raises when
    // the id is missing. The local view is reused because this view also gets a click listener.
    view = finder.findRequiredView(source, R.id.commom_iv_back, "field 'commomIvBack' and method 'onViewClicked'");
    target.commomIvBack = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View clickedView
        ) {
          // Both listeners call the same onViewClicked, which tells back from select by view id.
          target.onViewClicked(clickedView);
        }
      });
    target.commomIvTitle = (TextView) finder.findRequiredView(source, R.id.commom_iv_title, "field 'commomIvTitle'");
    view = finder.findRequiredView(source, R.id.commom_iv_select, "field 'commomIvSelect' and method 'onViewClicked'");
    target.commomIvSelect = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
    target.studyRv = (AutoLoadRecyclerView) finder.findRequiredView(source, R.id.study_rv, "field 'studyRv'");
    target.studyRefresh = (SwipeRefreshLayout) finder.findRequiredView(source, R.id.study_refresh, "field 'studyRefresh'");
    target.nullContent = (ImageView) finder.findRequiredView(source, R.id.nullContent, "field 'nullContent'");
    target.nullContenttext = (TextView) finder.findRequiredView(source, R.id.nullContenttext, "field 'nullContenttext'");
    target.loadingLogin = (ProgressBar) finder.findRequiredView(source, R.id.loading_login, "field 'loadingLogin'");
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to the views.
   */
  @Override public void reset(CourseEduActivity target) {
    target.commomIvBack = null;
    target.commomIvTitle = null;
    target.commomIvSelect = null;
    target.studyRv = null;
    target.studyRefresh = null;
    target.nullContent = null;
    target.nullContenttext = null;
    target.loadingLogin = null;
  }
}
