/*
 * Binds the views of SelectCourseActivity's layout to its fields and sends clicks on the back icon
 * and the add button to the activity's onViewClicked. inject looks each view up by id through the
 * finder, which gets a description string for its message when a required view is absent. The
 * casts expect each id to be the ImageView, TextView or RecyclerView its field declares.
 */
package com.calvenix.yanxun.ui.activity.study;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calvenix.yanxun.R;

public class SelectCourseActivity$$ViewInjector implements ButterKnife.Injector<SelectCourseActivity> {
  @Override public void inject(ButterKnife.Finder finder, final SelectCourseActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.commom_iv_back, "field 'commomIvBack' and method 'onViewClicked'");
    target.commomIvBack = (ImageView) view;
    // Both listeners pass on the clicked view, so onViewClicked tells back from add by its id.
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
    view = finder.findRequiredView(source, R.id.selectcourse, "field 'selectcourse'");
    target.selectcourse = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.selectcourse_add, "field 'selectcourseAdd' and method 'onViewClicked'");
    target.selectcourseAdd = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Nulls every field that inject assigned, so the activity stops holding the views; the click
   * listeners set in inject stay on the views.
   */
  @Override public void reset(SelectCourseActivity target) {
    target.commomIvBack = null;
    target.commomIvTitle = null;
    target.selectcourse = null;
    target.selectcourseAdd = null;
  }
}
