/*
 * Binds the photo, name and introduction views of a MediaPlayAdapter1.ViewHolder by id for
 * ButterKnife.inject, and reset nulls those three fields. findRequiredView throws with the quoted
 * field name when an id is absent from the inflated row. The casts expect a SimpleDraweeView and
 * two TextViews.
 */
package com.calvenix.yanxun.play.adapter;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvenix.yanxun.R;

public class MediaPlayAdapter1$ViewHolder$$ViewInjector implements ButterKnife.Injector<MediaPlayAdapter1.ViewHolder> {
  @Override public void inject(ButterKnife.Finder finder, final MediaPlayAdapter1.ViewHolder target, Object source) {
    target.mediaplayIcon = (SimpleDraweeView) finder.findRequiredView(source, R.id.mediaplay_icon, "field 'mediaplayIcon'");
    target.mediaplayTeacher = (TextView) finder.findRequiredView(source, R.id.mediaplay_teacher, "field 'mediaplayTeacher'");
    target.mediaplayContent = (TextView) finder.findRequiredView(source, R.id.mediaplay_content, "field 'mediaplayContent'");
  }

  @Override public void reset(MediaPlayAdapter1.ViewHolder target) {
    target.mediaplayIcon = null;
    target.mediaplayTeacher = null;
    target.mediaplayContent = null;
  }
}
