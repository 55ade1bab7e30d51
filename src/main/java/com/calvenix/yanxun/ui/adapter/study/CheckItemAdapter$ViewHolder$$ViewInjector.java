/*
 * Binds the single option text view of a choice row to CheckItemAdapter.ViewHolder.checkContent.
 * inject finds and casts it from source, and reset sets it back to null.
 */
package com.calvenix.yanxun.ui.adapter.study;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calvenix.yanxun.R;

public class CheckItemAdapter$ViewHolder$$ViewInjector implements ButterKnife.Injector<CheckItemAdapter.ViewHolder> {
  @Override public void inject(ButterKnife.Finder finder, final CheckItemAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.check_content, "field 'checkContent'");
    target.checkContent = (TextView) view;
  }

  @Override public void reset(CheckItemAdapter.ViewHolder target) {
    target.checkContent = null;
  }
}
