/*
 * Binds the fragment's two view fields by id under the given source, where the finder's required
 * lookup handles a missing view, and sets both fields back to null in reset.
 */
package com.calvenix.yanxun.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;

import com.calvenix.yanxun.R;

public class KindsFragment$$ViewInjector implements ButterKnife.Injector<com.calvenix.yanxun.ui.fragment.KindsFragment> {
  @Override public void inject(ButterKnife.Finder finder, final com.calvenix.yanxun.ui.fragment.KindsFragment target, Object source) {
    target.refreshLayout = (SwipeRefreshLayout) finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.kind_iv_rv = (RecyclerView) finder.findRequiredView(source, R.id.kind_iv_rv, "field 'kind_iv_rv'");
  }

  @Override public void reset(com.calvenix.yanxun.ui.fragment.KindsFragment target) {
    // Runs when the fragment's view is destroyed, so the fragment keeps no reference to old views.
    target.refreshLayout = null;
    target.kind_iv_rv = null;
  }
}
