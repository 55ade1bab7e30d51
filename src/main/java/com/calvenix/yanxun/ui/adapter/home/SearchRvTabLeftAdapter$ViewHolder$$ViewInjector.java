/*
 * Wires the five views of a SearchRvTabLeftAdapter row holder to their ids in the row layout: an
 * icon, a description, a time, a count and an extra label. reset sets them back to null.
 */
package com.calvenix.yanxun.ui.adapter.home;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvenix.yanxun.R;

public class SearchRvTabLeftAdapter$ViewHolder$$ViewInjector implements ButterKnife.Injector<SearchRvTabLeftAdapter.ViewHolder> {
  /**
   * Each lookup is required, and the holder's constructor reads the label field right after inject
   * returns, so these fields must all be set here.
   */
  @Override public void inject(ButterKnife.Finder finder, final SearchRvTabLeftAdapter.ViewHolder target, Object source) {
    target.homefragmentItem3Icon = (SimpleDraweeView) finder.findRequiredView(source, R.id.homefragment_item3_icon, "field 'homefragmentItem3Icon'");
    target.homefragmentItem3TabDesc = (TextView) finder.findRequiredView(source, R.id.homefragment_item3_tab_desc, "field 'homefragmentItem3TabDesc'");
    target.homefragmentItem3TabTime = (TextView) finder.findRequiredView(source, R.id.homefragment_item3_tab_time, "field 'homefragmentItem3TabTime'");
    target.homefragmentItem3TabNum = (TextView) finder.findRequiredView(source, R.id.homefragment_item3_tab_num, "field 'homefragmentItem3TabNum'");
    target.homefragment_item3_tab_active = (TextView) finder.findRequiredView(source, R.id.homefragment_item3_tab_active, "field 'homefragment_item3_tab_active'");
  }

  @Override public void reset(SearchRvTabLeftAdapter.ViewHolder target) {
    target.homefragmentItem3Icon = null;
    target.homefragmentItem3TabDesc = null;
    target.homefragmentItem3TabTime = null;
    target.homefragmentItem3TabNum = null;
    target.homefragment_item3_tab_active = null;
  }
}
