/*
 * Binds the fill-in question row's title and content text views to the fields of
 * CheckAdapter.ViewEditHolder by resource id. inject finds and casts each required view from
 * source, and reset sets both fields back to null.
 */
package com.calvenix.yanxun.ui.adapter.study;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calvenix.yanxun.R;

public class CheckAdapter$ViewEditHolder$$ViewInjector implements ButterKnife.Injector<CheckAdapter.ViewEditHolder> {
  @Override public void inject(ButterKnife.Finder finder, final CheckAdapter.ViewEditHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.checkone_title, "field 'checkoneTitle'");
    target.checkoneTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.checkone_content, "field 'checkoneContent'");
    target.checkoneContent = (TextView) view;
  }

  @Override public void reset(CheckAdapter.ViewEditHolder target) {
    target.checkoneTitle = null;
    target.checkoneContent = null;
  }
}
