/*
 * Wires the four views of a SearchRvTabRightAdapter row holder to their layout ids: a cover image,
 * a title, a content text and a viewer count label. reset sets them back to null.
 */
package com.calvenix.yanxun.ui.adapter.home;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvenix.yanxun.R;

public class SearchRvTabRightAdapter$ViewHolder$$ViewInjector implements ButterKnife.Injector<SearchRvTabRightAdapter.ViewHolder> {
  /**
   * Each lookup is required, so the inflated row layout must contain all four ids, or the finder
   * fails and names the quoted field.
   */
  @Override public void inject(ButterKnife.Finder finder, final SearchRvTabRightAdapter.ViewHolder target, Object source) {
    target.homefragmentItem2TabContentIC = (SimpleDraweeView) finder.findRequiredView(source, R.id.homefragment_item2_tab_contentIC, "field 'homefragmentItem2TabContentIC'");
    target.homefragmentTitle = (TextView) finder.findRequiredView(source, R.id.homefragment_title, "field 'homefragmentTitle'");
    target.homefragmentContent = (TextView) finder.findRequiredView(source, R.id.homefragment_content, "field 'homefragmentContent'");
    target.homefragment_scan = (TextView) finder.findRequiredView(source, R.id.homefragment_scan, "field 'homefragment_scan'");
  }

  @Override public void reset(SearchRvTabRightAdapter.ViewHolder target) {
    target.homefragmentItem2TabContentIC = null;
    target.homefragmentTitle = null;
    target.homefragmentContent = null;
    target.homefragment_scan = null;
  }
}
