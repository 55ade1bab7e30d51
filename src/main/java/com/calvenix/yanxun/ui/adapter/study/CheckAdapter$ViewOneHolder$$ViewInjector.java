/*
 * Binds the choice question row's title text view and nested option RecyclerView to the fields of
 * CheckAdapter.ViewOneHolder by resource id. inject finds and casts each required view from
 * source, and reset sets both fields back to null.
 */
package com.calvenix.yanxun.ui.adapter.study;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calvenix.yanxun.R;

public class CheckAdapter$ViewOneHolder$$ViewInjector implements ButterKnife.Injector<CheckAdapter.ViewOneHolder> {
  @Override public void inject(ButterKnife.Finder finder, final CheckAdapter.ViewOneHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.checkone_title, "field 'checkoneTitle'");
    target.checkoneTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.checkone_recycler, "field 'checkoneRecycler'");
    target.checkoneRecycler = (RecyclerView) view;
  }

  @Override public void reset(CheckAdapter.ViewOneHolder target) {
    target.checkoneTitle = null;
    target.checkoneRecycler = null;
  }
}
