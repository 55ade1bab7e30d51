/*
 * Fills the header holder's title, time and domain text fields from the row layout by id on
 * inject, and sets them back to null on reset. bindInfo writes through these fields, so inject
 * must come first.
 */
package com.calvenix.yanxun.ui.adapter.study;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.calvenix.yanxun.R;

public class StudyCourseAdapter$ViewItem1Holder$$ViewInjector implements ButterKnife.Injector<StudyCourseAdapter.ViewItem1Holder> {
  @Override public void inject(ButterKnife.Finder finder, final StudyCourseAdapter.ViewItem1Holder target, Object source) {
    target.studycourseTitle = (TextView) finder.findRequiredView(source, R.id.studycourse_title, "field 'studycourseTitle'");
    target.studycourseTime = (TextView) finder.findRequiredView(source, R.id.studycourse_time, "field 'studycourseTime'");
    target.studycourseDomain = (TextView) finder.findRequiredView(source, R.id.studycourse_domain, "field 'studycourseDomain'");
  }

  @Override public void reset(StudyCourseAdapter.ViewItem1Holder target) {
    target.studycourseTitle = null;
    target.studycourseTime = null;
    target.studycourseDomain = null;
  }
}
