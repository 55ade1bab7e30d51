/*
 * Fills the title text and nested grid of a KindsFirstAdapter category row. inject finds each
 * required id in the source, casts it and writes it into the holder, failing with the quoted field
 * name when the id is absent. reset sets both fields back to null.
 */
package com.calvenix.yanxun.ui.adapter.kinds;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calvenix.yanxun.R;

public class KindsFirstAdapter$ViewHolder$$ViewInjector implements ButterKnife.Injector<KindsFirstAdapter.ViewHolder> {
	@Override public void inject(ButterKnife.Finder finder, final KindsFirstAdapter.ViewHolder target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.kind_tv, "field 'kindTv'");
		target.kindTv = (TextView) view;
		view = finder.findRequiredView(source, R.id.kind_rv, "field 'kindRv'");
		target.kindRv = (RecyclerView) view;
	}

	@Override public void reset(KindsFirstAdapter.ViewHolder target) {
		target.kindTv = null;
		target.kindRv = null;
	}
}
