/*
 * Binds the three views of one message row into Home2Adapter.ViewHolder through ButterKnife, and
 * can clear them again.
 */
package com.calvenix.yanxun.ui.adapter.home;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvenix.yanxun.R;

@SuppressWarnings("ALL")
public class Home2Adapter$ViewHolder$$ViewInjector implements ButterKnife.Injector<Home2Adapter.ViewHolder> {
  /**
   * Looks up the icon, description and time views under source by id. If a view is missing,
   * findRequiredView fails, and the quoted field name shows which one.
   */
  @Override public void inject(ButterKnife.Finder finder, final Home2Adapter.ViewHolder target, Object source) {

    target.homefragmentItem3Icon = (SimpleDraweeView) finder.findRequiredView(source, R.id.homefragment_item3_icon, "field 'homefragmentItem3Icon'");
    target.homefragmentItem3TabDesc = (TextView) finder.findRequiredView(source, R.id.homefragment_item3_tab_desc, "field 'homefragmentItem3TabDesc'");
    target.homefragmentItem3TabTime = (TextView) finder.findRequiredView(source, R.id.homefragment_item3_tab_time, "field 'homefragmentItem3TabTime'");
  }

  /**
   * Drops the three view references so the holder no longer points into its layout.
   */
  @Override public void reset(Home2Adapter.ViewHolder target) {
    target.homefragmentItem3Icon = null;
    target.homefragmentItem3TabDesc = null;
    target.homefragmentItem3TabTime = null;
  }
}
