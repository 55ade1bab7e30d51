/*
 * Fills the nine view fields of QuesDetailTab1Adapter's row holder from an inflated row, and
 * clears them again on reset.
 */
package com.calvenix.yanxun.ui.adapter.question;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvenix.yanxun.R;

public class QuesDetailTab1Adapter$ViewHolder$$ViewInjector implements ButterKnife.Injector<QuesDetailTab1Adapter.ViewHolder> {
  /**
   * Runs for each holder through ButterKnife.inject in the holder's constructor; target is the
   * holder and source is the row view searched for each id.
   */
  @Override public void inject(ButterKnife.Finder finder, final QuesDetailTab1Adapter.ViewHolder target, Object source) {
    // Every lookup is required: if the row layout lacks an id, the lookup fails and reports the
    // quoted field name, so these ids must match both the layout and the holder's annotations.
    target.quesactivityRvTab1Icon = (SimpleDraweeView) finder.findRequiredView(source, R.id.quesactivity_rv_tab1_icon, "field 'quesactivityRvTab1Icon'");
    target.quesactivityRvTab1Name = (TextView) finder.findRequiredView(source, R.id.quesactivity_rv_tab1_name, "field 'quesactivityRvTab1Name'");
    target.quesactivityRvTab1Del = (TextView) finder.findRequiredView(source, R.id.quesactivity_rv_tab1_del, "field 'quesactivityRvTab1Del'");
    target.quesactivityRvTab1Time = (TextView) finder.findRequiredView(source, R.id.quesactivity_rv_tab1_time, "field 'quesactivityRvTab1Time'");
    target.quesactivityRvTab1Title = (TextView) finder.findRequiredView(source, R.id.quesactivity_rv_tab1_title, "field 'quesactivityRvTab1Title'");
    target.quesactivityRvTab1Introduce = (TextView) finder.findRequiredView(source, R.id.quesactivity_rv_tab1_introduce, "field 'quesactivityRvTab1Introduce'");
    target.quesactivityRvTab1Scan = (TextView) finder.findRequiredView(source, R.id.quesactivity_rv_tab1_scan, "field 'quesactivityRvTab1Scan'");
    target.quesactivityRvTab1Common = (TextView) finder.findRequiredView(source, R.id.quesactivity_rv_tab1_common, "field 'quesactivityRvTab1Common'");
    target.quesactivityRvTab1Identity = (TextView) finder.findRequiredView(source, R.id.quesactivity_rv_tab1_identity, "field 'quesactivityRvTab1Identity'");
  }

  /**
   * Nulling each field lets the holder drop its references to the row's views.
   */
  @Override public void reset(QuesDetailTab1Adapter.ViewHolder target) {
    target.quesactivityRvTab1Icon = null;
    target.quesactivityRvTab1Name = null;
    target.quesactivityRvTab1Del = null;
    target.quesactivityRvTab1Time = null;
    target.quesactivityRvTab1Title = null;
    target.quesactivityRvTab1Introduce = null;
    target.quesactivityRvTab1Scan = null;
    target.quesactivityRvTab1Common = null;
    target.quesactivityRvTab1Identity = null;
  }
}
