/*
 * Wires a PopAdapter row holder's option label and selection mark to their layout ids through the
 * finder, and reset sets both fields back to null.
 */
package com.calvenix.yanxun.ui.adapter.home;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calvenix.yanxun.R;

public class PopAdapter$ViewHolder$$ViewInjector implements ButterKnife.Injector<PopAdapter.ViewHolder> {
  /**
   * Both lookups are required, so the row layout must contain both ids.
   */
  @Override public void inject(ButterKnife.Finder finder, final PopAdapter.ViewHolder target, Object source) {
    target.popAll = (TextView) finder.findRequiredView(source, R.id.pop_all, "field 'popAll'");
    target.isselect = (ImageView) finder.findRequiredView(source, R.id.isselect, "field 'isselect'");
  }

  @Override public void reset(PopAdapter.ViewHolder target) {
    target.popAll = null;
    target.isselect = null;
  }
}
