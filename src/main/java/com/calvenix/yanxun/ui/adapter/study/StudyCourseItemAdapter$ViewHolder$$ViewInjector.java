/*
 * Points the study course cell holder's icon, duration text, progress bar and title at their views
 * by id on inject, and sets all four to null on reset. bind writes into every one of them, so it
 * must not run before inject. Any id missing from the cell layout makes findRequiredView fail with
 * the quoted field description.
 */
package com.calvenix.yanxun.ui.adapter.study;

import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvenix.yanxun.R;

public class StudyCourseItemAdapter$ViewHolder$$ViewInjector implements ButterKnife.Injector<StudyCourseItemAdapter.ViewHolder> {
  @Override public void inject(ButterKnife.Finder finder, final StudyCourseItemAdapter.ViewHolder target, Object source) {
    target.homefragmentItem2TabIcon = (SimpleDraweeView) finder.findRequiredView(source, R.id.homefragment_item2_tab_icon, "field 'homefragmentItem2TabIcon'");
    target.homefragmentTime = (TextView) finder.findRequiredView(source, R.id.homefragment_time, "field 'homefragmentTime'");
    target.homefragmentProgress = (ProgressBar) finder.findRequiredView(source, R.id.homefragment_progress, "field 'homefragmentProgress'");
    target.homefragmentTitle = (TextView) finder.findRequiredView(source, R.id.homefragment_title, "field 'homefragmentTitle'");
  }

  @Override public void reset(StudyCourseItemAdapter.ViewHolder target) {
    target.homefragmentItem2TabIcon = null;
    target.homefragmentTime = null;
    target.homefragmentProgress = null;
    target.homefragmentTitle = null;
  }
}
