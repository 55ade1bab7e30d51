/*
 * Fills the two views of a KindsAdapter card. inject looks up each required id in the source view,
 * casts it and stores it in the holder field, failing with the quoted field name if the id is
 * absent. reset sets both fields back to null.
 */
package com.calvenix.yanxun.ui.adapter.kinds;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvenix.yanxun.R;

public class KindsAdapter$ViewHolder$$ViewInjector implements ButterKnife.Injector<KindsAdapter.ViewHolder> {
	@Override public void inject(ButterKnife.Finder finder, final KindsAdapter.ViewHolder target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.kind_iv, "field 'kindIv'");
		target.kindIv = (SimpleDraweeView) view;
		view = finder.findRequiredView(source, R.id.kind_tv, "field 'kindTv'");
		target.kindTv = (TextView) view;
	}

	@Override public void reset(KindsAdapter.ViewHolder target) {
		target.kindIv = null;
		target.kindTv = null;
	}
}
