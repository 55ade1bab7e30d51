/*
 * Uses ButterKnife's Finder to bind the TitleHolder's title text view from its item view on
 * inject, and clears that reference on reset.
 */
package com.calvenix.yanxun.ui.fragment;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.calvenix.yanxun.R;

/**
 * View injector for {@link SelectQuestionFragment.SelectQuestionAdapter.TitleHolder}
 */
public class SelectQuestionFragment$SelectQuestionAdapter$TitleHolder$$ViewInjector implements ButterKnife.Injector<SelectQuestionFragment.SelectQuestionAdapter.TitleHolder> {
  @Override public void inject(ButterKnife.Finder finder, SelectQuestionFragment.SelectQuestionAdapter.TitleHolder target, Object source) {
    // findRequiredView throws, naming the given field, when the layout has no tv_title, so the
    // field is never left null after inject.
    target.tvTitle = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
  }

  @Override public void reset(SelectQuestionFragment.SelectQuestionAdapter.TitleHolder target) {
    target.tvTitle = null;
  }
}
