/*
 * Binds QuesAnswerActivity's views from a finder source and releases them again. inject looks up
 * eight views by resource id and casts each into its field on the target. It also attaches click
 * listeners to the back, select and two clear icons, and all four forward to the single
 * onViewClicked handler. reset nulls the same eight fields so the target stops holding those
 * views.
 */
package com.calvenix.yanxun.ui.activity.question;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calvenix.yanxun.R;

public class QuesAnswerActivity$$ViewInjector implements ButterKnife.Injector<QuesAnswerActivity> {
  /**
   * Each lookup goes through findRequiredView, so a missing id fails here with the quoted field
   * description instead of leaving a null field. Each cast must match the widget type declared in
   * the layout.
   */
  @Override public void inject(ButterKnife.Finder finder, final QuesAnswerActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.commom_iv_back, "field 'commomIvBack' and method 'onViewClicked'");
    target.commomIvBack = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View v
        ) {
          // All four listeners call the same method, and the target tells them apart by the
          // clicked view's id.
          target. onViewClicked(v);
        }
      });
    target.commomIvTitle = (TextView) finder.findRequiredView(source, R.id.commom_iv_title, "field 'commomIvTitle'");
    view = finder.findRequiredView(source, R.id.commom_iv_select, "field 'commomTvSelect' and method 'onViewClicked'");
    target.commomTvSelect = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View v
        ) {
          target. onViewClicked(v);
        }
      });
    target.quescommitTitle = (EditText) finder.findRequiredView(source, R.id.quescommit_title, "field 'quescommitTitle'");
    view = finder.findRequiredView(source, R.id.quescommit_title_clear, "field 'quescommitTitleClear' and method 'onViewClicked'");
    target.quescommitTitleClear = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View v
        ) {
          target. onViewClicked(v);
        }
      });
    target.quescommitContent = (EditText) finder.findRequiredView(source, R.id.quescommit_content, "field 'quescommitContent'");
    view = finder.findRequiredView(source, R.id.quescommit_content_clear, "field 'quescommitContentClear' and method 'onViewClicked'");
    target.quescommitContentClear = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View v
        ) {
          target. onViewClicked(v);
        }
      });
    target.quescommitRvImage = (RecyclerView) finder.findRequiredView(source, R.id.quescommit_rv_image, "field 'quescommitRvImage'");
  }

  /**
   * Clears every field that inject set, in the same order, so any later use of these fields on the
   * target sees null.
   */
  @Override public void reset(QuesAnswerActivity target) {
    target.commomIvBack = null;
    target.commomIvTitle = null;
    target.commomTvSelect = null;
    target.quescommitTitle = null;
    target.quescommitTitleClear = null;
    target.quescommitContent = null;
    target.quescommitContentClear = null;
    target.quescommitRvImage = null;
  }
}
