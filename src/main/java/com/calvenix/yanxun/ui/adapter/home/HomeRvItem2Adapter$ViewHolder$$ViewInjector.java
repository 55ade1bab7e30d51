/*
 * Wires the five view fields of a HomeRvItem2Adapter row holder to their ids in the row layout,
 * and clears them again. inject looks up each id in source through the finder and casts it to the
 * field's type, and reset sets the same five fields back to null.
 */
package com.calvenix.yanxun.ui.adapter.home;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvenix.yanxun.R;

public class HomeRvItem2Adapter$ViewHolder$$ViewInjector implements ButterKnife.Injector<HomeRvItem2Adapter.ViewHolder> {
  /**
   * findRequiredView fails, naming the quoted field, when source lacks the id, so every id here
   * must exist in the inflated row layout before the holder reads its fields.
   */
  @Override public void inject(ButterKnife.Finder finder, final HomeRvItem2Adapter.ViewHolder target, Object source) {
    target.homefragmentItem2TabIcon = (SimpleDraweeView) finder.findRequiredView(source, R.id.homefragment_item2_tab_icon, "field 'homefragmentItem2TabIcon'");
    target.homefragmentTime = (TextView) finder.findRequiredView(source, R.id.homefragment_time, "field 'homefragmentTime'");
    target.homefragmentItem2TabContentIC = (SimpleDraweeView) finder.findRequiredView(source, R.id.homefragment_item2_tab_contentIC, "field 'homefragmentItem2TabContentIC'");
    target.homefragmentTitle = (TextView) finder.findRequiredView(source, R.id.homefragment_title, "field 'homefragmentTitle'");
    target.homefragmentContent = (TextView) finder.findRequiredView(source, R.id.homefragment_content, "field 'homefragmentContent'");
  }

  @Override public void reset(HomeRvItem2Adapter.ViewHolder target) {
    target.homefragmentItem2TabIcon = null;
    target.homefragmentTime = null;
    target.homefragmentItem2TabContentIC = null;
    target.homefragmentTitle = null;
    target.homefragmentContent = null;
  }
}
