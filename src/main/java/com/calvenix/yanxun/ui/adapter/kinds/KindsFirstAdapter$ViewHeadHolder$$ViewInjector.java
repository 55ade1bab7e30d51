/*
 * Fills the two image buttons of the KindsFirstAdapter header. inject finds each required id in
 * the source, casts it to RoundImageView and stores it in the holder, failing with the quoted
 * field name if the id is missing. reset clears both fields.
 */
package com.calvenix.yanxun.ui.adapter.kinds;

import android.view.View;

import butterknife.ButterKnife;

import com.calvenix.yanxun.R;
import com.calvenix.yanxun.view.RoundImageView;

public class KindsFirstAdapter$ViewHeadHolder$$ViewInjector implements ButterKnife.Injector<KindsFirstAdapter.ViewHeadHolder> {
	@Override public void inject(ButterKnife.Finder finder, final KindsFirstAdapter.ViewHeadHolder target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.kind_iv_command, "field 'kindIvCommand'");
		target.kindIvCommand = (RoundImageView) view;
		view = finder.findRequiredView(source, R.id.kind_iv_public, "field 'kindIvPublic'");
		target.kindIvPublic = (RoundImageView) view;
	}

	@Override public void reset(KindsFirstAdapter.ViewHeadHolder target) {
		target.kindIvCommand = null;
		target.kindIvPublic = null;
	}
}
