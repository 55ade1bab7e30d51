/*
 * Binds the nine TextViews of a MediaPlayAdapter.MediaItem1Holder to the views of its inflated
 * row. ButterKnife uses this injector when the holder calls ButterKnife.inject(this, itemView).
 * inject looks up each view by id in source and casts it, and reset nulls the same nine fields so
 * the holder no longer refers to those views.
 */
package com.calvenix.yanxun.play.adapter;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.calvenix.yanxun.R;

public class MediaPlayAdapter$MediaItem1Holder$$ViewInjector implements ButterKnife.Injector<MediaPlayAdapter.MediaItem1Holder> {
  @Override public void inject(ButterKnife.Finder finder, final MediaPlayAdapter.MediaItem1Holder target, Object source) {
    // findRequiredView throws when the id is absent from the row layout, and the quoted field name
    // goes into that error message. Each cast assumes the view at that id is a TextView.
    target.mediaplayTitle = (TextView) finder.findRequiredView(source, R.id.mediaplay_title, "field 'mediaplayTitle'");
    target.mediaplayAttribute = (TextView) finder.findRequiredView(source, R.id.mediaplay_attribute, "field 'mediaplayAttribute'");
    target.mediaplayHour = (TextView) finder.findRequiredView(source, R.id.mediaplay_hour, "field 'mediaplayHour'");
    target.mediaplayTime = (TextView) finder.findRequiredView(source, R.id.mediaplay_time, "field 'mediaplayTime'");
    target.mediaplayTotaltime = (TextView) finder.findRequiredView(source, R.id.mediaplay_totaltime, "field 'mediaplayTotaltime'");
    target.mediaplayDetail = (TextView) finder.findRequiredView(source, R.id.mediaplay_detail, "field 'mediaplayDetail'");
    target.mainTeacher = (TextView) finder.findRequiredView(source, R.id.main_teacher, "field 'mainTeacher'");
    target.mediaplayFrom = (TextView) finder.findRequiredView(source, R.id.mediaplay_from, "field 'mediaplayFrom'");
    target.mediaplayFromDetail = (TextView) finder.findRequiredView(source, R.id.mediaplay_from_detail, "field 'mediaplayFromDetail'");
  }

  /**
   * Clears exactly the fields that inject set, in the same order, so both methods must change
   * together when a view is added or removed.
   */
  @Override public void reset(MediaPlayAdapter.MediaItem1Holder target) {
    target.mediaplayTitle = null;
    target.mediaplayAttribute = null;
    target.mediaplayHour = null;
    target.mediaplayTime = null;
    target.mediaplayTotaltime = null;
    target.mediaplayDetail = null;
    target.mainTeacher = null;
    target.mediaplayFrom = null;
    target.mediaplayFromDetail = null;
  }
}
