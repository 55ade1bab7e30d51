/*
 * Links the three views of a StudyRvAdapterOver row holder to its fields and clears them again.
 * inject looks each id up in the row view and casts it to the field's type, and reset nulls the
 * same fields. ButterKnife.inject in the holder's constructor leads here.
 */
package com.calvenix.yanxun.ui.adapter.study;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvenix.yanxun.R;

// Generated code from Butter Knife. Do not modify!
public class StudyRvAdapterOver$ViewHolder$$ViewInjector implements ButterKnife.Injector<com.calvenix.yanxun.ui.adapter.study.StudyRvAdapterOver.ViewHolder> {
  @Override public void inject(ButterKnife.Finder finder, final com.calvenix.yanxun.ui.adapter.study.StudyRvAdapterOver.ViewHolder target, Object source) {
    View view;
    // findRequiredView fails with the field description in its message if the id is missing. A
    // layout without one of these views therefore fails when the holder is created, not on first
    // use.
    view = finder.findRequiredView(source, R.id.studyfragment_rv_icon, "field 'studyfragmentRvIcon'");
    target.studyfragmentRvIcon = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.studyfragment_rv_title, "field 'studyfragmentRvTitle'");
    target.studyfragmentRvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.studyfragment_rv_default, "field 'studyfragmentRvDefault'");
    target.studyfragmentRvDefault = (ImageView) view;
  }

  /**
   * Sets all three fields back to null so the holder stops referencing the row's views.
   */
  @Override public void reset(StudyRvAdapterOver.ViewHolder target) {
    target.studyfragmentRvIcon = null;
    target.studyfragmentRvTitle = null;
    target.studyfragmentRvDefault = null;
  }
}
