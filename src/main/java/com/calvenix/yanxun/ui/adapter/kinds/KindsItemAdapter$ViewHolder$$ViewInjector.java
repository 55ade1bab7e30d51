/*
 * Fills the course-row views of a KindsItemAdapter holder. inject finds each required id in the
 * source, casts it and writes it into the holder, failing with the quoted field name if the id is
 * missing. The tab-active text view is written into two fields, so both names refer to one view
 * and its error text names both fields. reset sets every field back to null.
 */
package com.calvenix.yanxun.ui.adapter.kinds;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvenix.yanxun.R;

public class KindsItemAdapter$ViewHolder$$ViewInjector implements ButterKnife.Injector<KindsItemAdapter.ViewHolder> {
	@Override public void inject(ButterKnife.Finder finder, final KindsItemAdapter.ViewHolder target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.homefragment_item3_icon, "field 'homefragmentItem3Icon'");
		target.homefragmentItem3Icon = (SimpleDraweeView) view;
		// The one view looked up here goes into both fields.
		view = finder.findRequiredView(source, R.id.homefragment_item3_tab_active, "field 'homefragment_item3_tab_active' and field 'homefragmentItem3TabActive'");
		target.homefragment_item3_tab_active = (TextView) view;
		target.homefragmentItem3TabActive = (TextView) view;
		view = finder.findRequiredView(source, R.id.homefragment_item3_tab_desc, "field 'homefragmentItem3TabDesc'");
		target.homefragmentItem3TabDesc = (TextView) view;
		view = finder.findRequiredView(source, R.id.homefragment_item3_tab_time, "field 'homefragmentItem3TabTime'");
		target.homefragmentItem3TabTime = (TextView) view;
		view = finder.findRequiredView(source, R.id.homefragment_item3_tab_num, "field 'homefragmentItem3TabNum'");
		target.homefragmentItem3TabNum = (TextView) view;
		view = finder.findRequiredView(source, R.id.homefragment_progress, "field 'homefragmentProgress'");
		target.homefragmentProgress = (ProgressBar) view;
	}

	@Override public void reset(KindsItemAdapter.ViewHolder target) {
		target.homefragmentItem3Icon = null;
		target.homefragment_item3_tab_active = null;
		target.homefragmentItem3TabActive = null;
		target.homefragmentItem3TabDesc = null;
		target.homefragmentItem3TabTime = null;
		target.homefragmentItem3TabNum = null;
		target.homefragmentProgress = null;
	}
}
