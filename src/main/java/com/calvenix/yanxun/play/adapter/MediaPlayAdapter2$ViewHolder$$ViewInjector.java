/*
 * Binds the photo view and text view of MediaPlayAdapter2.ViewHolder by id when the holder calls
 * ButterKnife.inject, and reset clears both. findRequiredView throws if either id is missing from
 * the row.
 */
package com.calvenix.yanxun.play.adapter;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvenix.yanxun.R;

public class MediaPlayAdapter2$ViewHolder$$ViewInjector implements ButterKnife.Injector<MediaPlayAdapter2.ViewHolder> {
  @Override public void inject(ButterKnife.Finder finder, final MediaPlayAdapter2.ViewHolder target, Object source) {
    target.mediaplayIcon = (SimpleDraweeView) finder.findRequiredView(source, R.id.mediaplay_icon, "field 'mediaplayIcon'");
    target.mediaplayTeacher = (TextView) finder.findRequiredView(source, R.id.mediaplay_teacher, "field 'mediaplayTeacher'");
  }

  @Override public void reset(MediaPlayAdapter2.ViewHolder target) {
    target.mediaplayIcon = null;
    target.mediaplayTeacher = null;
  }
}
