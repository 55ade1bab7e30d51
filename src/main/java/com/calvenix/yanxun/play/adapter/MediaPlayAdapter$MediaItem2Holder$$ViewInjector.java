/*
 * Binds the single nested RecyclerView of MediaPlayAdapter.MediaItem2Holder by id for
 * ButterKnife.inject, and reset clears it again; a missing id makes findRequiredView throw.
 */
package com.calvenix.yanxun.play.adapter;

import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;

import com.calvenix.yanxun.R;

public class MediaPlayAdapter$MediaItem2Holder$$ViewInjector implements ButterKnife.Injector<MediaPlayAdapter.MediaItem2Holder> {
  @Override public void inject(ButterKnife.Finder finder, final MediaPlayAdapter.MediaItem2Holder target, Object source) {
    target.playInfoItem2 = (RecyclerView) finder.findRequiredView(source, R.id.play_info_item2, "field 'playInfoItem2'");
  }

  @Override public void reset(MediaPlayAdapter.MediaItem2Holder target) {
    target.playInfoItem2 = null;
  }
}
