/*
 * Fills a TitleHolder's tvTitle from the view with id tv_title inside the given source, failing if
 * that view is missing, and clears the field again on reset so the holder drops its view
 * reference.
 */
package com.calvenix.yanxun.ui.fragment;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.calvenix.yanxun.R;

public class MutiQuestionFragment$SelectQuestionAdapter$TitleHolder$$ViewInjector implements ButterKnife.Injector<com.calvenix.yanxun.ui.fragment.MutiQuestionFragment.SelectQuestionAdapter.TitleHolder> {
  @Override public void inject(ButterKnife.Finder finder, final com.calvenix.yanxun.ui.fragment.MutiQuestionFragment.SelectQuestionAdapter.TitleHolder target, Object source) {
    target.tvTitle = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
  }

  @Override public void reset(com.calvenix.yanxun.ui.fragment.MutiQuestionFragment.SelectQuestionAdapter.TitleHolder target) {
    target.tvTitle = null;
  }
}
