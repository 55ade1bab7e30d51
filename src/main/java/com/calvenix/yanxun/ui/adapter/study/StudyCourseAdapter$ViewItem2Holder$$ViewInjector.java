/*
 * Points the course section holder's title text and nested course list at their views by id on
 * inject, and drops both on reset. The holder's constructor uses both views straight after inject.
 */
package com.calvenix.yanxun.ui.adapter.study;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calvenix.yanxun.R;

public class StudyCourseAdapter$ViewItem2Holder$$ViewInjector implements ButterKnife.Injector<StudyCourseAdapter.ViewItem2Holder> {
  @Override public void inject(ButterKnife.Finder finder, final StudyCourseAdapter.ViewItem2Holder target, Object source) {
    target.homefragmentTvTitle = (TextView) finder.findRequiredView(source, R.id.homefragment_tv_title, "field 'homefragmentTvTitle'");
    target.homefragmentRvItem1 = (RecyclerView) finder.findRequiredView(source, R.id.homefragment_rv_item1, "field 'homefragmentRvItem1'");
  }

  @Override public void reset(StudyCourseAdapter.ViewItem2Holder target) {
    target.homefragmentTvTitle = null;
    target.homefragmentRvItem1 = null;
  }
}
