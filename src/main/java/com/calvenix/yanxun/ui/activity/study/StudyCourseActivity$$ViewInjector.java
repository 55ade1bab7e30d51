/*
 * Binds StudyCourseActivity's back icon, title, select icon and course RecyclerView to its fields
 * by id, and forwards clicks on the back and select icons to the activity's onViewClicked with the
 * clicked view. The finder uses each description string in its message when a required view is
 * absent. reset nulls the same four fields so the activity drops its view references.
 */
package com.calvenix.yanxun.ui.activity.study;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calvenix.yanxun.R;

public class StudyCourseActivity$$ViewInjector implements ButterKnife.Injector<StudyCourseActivity> {
  @Override public void inject(ButterKnife.Finder finder, final StudyCourseActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.commom_iv_back, "field 'commomIvBack' and method 'onViewClicked'");
    target.commomIvBack = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.commom_iv_title, "field 'commomIvTitle'");
    target.commomIvTitle = (TextView) view;
    // The select icon shares the back icon's handler; onViewClicked opens SelectCourseActivity for
    // it.
    view = finder.findRequiredView(source, R.id.commom_iv_select, "field 'commomIvSelect' and method 'onViewClicked'");
    target.commomIvSelect = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.studtactivity_rv_course, "field 'studtactivityRvCourse'");
    target.studtactivityRvCourse = (RecyclerView) view;
  }

  @Override public void reset(StudyCourseActivity target) {
    target.commomIvBack = null;
    target.commomIvTitle = null;
    target.commomIvSelect = null;
    target.studtactivityRvCourse = null;
  }
}
