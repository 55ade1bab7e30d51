/*
 * Connects a selectable course row's holder to its views. inject looks up each of the five ids in
 * the inflated row and stores the cast view in the matching holder field, and reset sets those
 * fields back to null. inject has to run before the holder binds data, because bind writes through
 * these fields.
 */
package com.calvenix.yanxun.ui.adapter.study;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvenix.yanxun.R;

public class SelectCourseAdapter$ViewItem1Holder$$ViewInjector implements ButterKnife.Injector<SelectCourseAdapter.ViewItem1Holder> {
  @Override public void inject(ButterKnife.Finder finder, final SelectCourseAdapter.ViewItem1Holder target, Object source) {
    target.selectcourseBoolean = (ImageView) finder.findRequiredView(source, R.id.selectcourse_boolean, "field 'selectcourseBoolean'");
    target.selectcourseIcon = (SimpleDraweeView) finder.findRequiredView(source, R.id.selectcourse_icon, "field 'selectcourseIcon'");
    target.selectcourseTitle = (TextView) finder.findRequiredView(source, R.id.selectcourse_title, "field 'selectcourseTitle'");
    target.selectcourseTime = (TextView) finder.findRequiredView(source, R.id.selectcourse_time, "field 'selectcourseTime'");
    target.selectcourseCoursetime = (TextView) finder.findRequiredView(source, R.id.selectcourse_coursetime, "field 'selectcourseCoursetime'");
  }

  /**
   * After reset the holder keeps no reference to the row's views.
   */
  @Override public void reset(SelectCourseAdapter.ViewItem1Holder target) {
    target.selectcourseBoolean = null;
    target.selectcourseIcon = null;
    target.selectcourseTitle = null;
    target.selectcourseTime = null;
    target.selectcourseCoursetime = null;
  }
}
