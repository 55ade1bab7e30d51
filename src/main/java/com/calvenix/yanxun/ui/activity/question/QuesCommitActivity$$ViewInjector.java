/*
 * Binds the six view fields of QuesCommitActivity in inject and sets them back to null in reset.
 * The back, publish and clear-text views share one listener that passes the clicked view to
 * onViewClicked, which tells them apart by id.
 */
package com.calvenix.yanxun.ui.activity.question;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calvenix.yanxun.R;

public class QuesCommitActivity$$ViewInjector implements ButterKnife.Injector<QuesCommitActivity> {
  @Override
  public void inject(ButterKnife.Finder finder, final QuesCommitActivity target, Object source) {
    View view;
    // One listener instance serves all three clickable views. onViewClicked therefore switches on
    // view.getId().
    View.OnClickListener listener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        target.onViewClicked(v);
      }
    };
    view = finder.findRequiredView(source, R.id.commom_iv_back, "field 'commomIvBack' and method 'onViewClicked'");
    target.commomIvBack = (ImageView) view;
    view.setOnClickListener(listener);
    target.commomIvTitle = (TextView) finder.findRequiredView(source, R.id.commom_iv_title, "field 'commomIvTitle'");
    // The id commom_iv_select is bound to the field commomTvSelect, which is cast to ImageView.
    // The layout view must therefore be an ImageView.
    view = finder.findRequiredView(source, R.id.commom_iv_select, "field 'commomTvSelect' and method 'onViewClicked'");
    target.commomTvSelect = (ImageView) view;
    view.setOnClickListener(listener);
    target.quescommitContent = (EditText) finder.findRequiredView(source, R.id.quescommit_content, "field 'quescommitContent'");
    view = finder.findRequiredView(source, R.id.quescommit_content_clear, "field 'quescommitContentClear' and method 'onViewClicked'");
    target.quescommitContentClear = (ImageView) view;
    view.setOnClickListener(listener);
    target.quescommitRvImage = (RecyclerView) finder.findRequiredView(source, R.id.quescommit_rv_image, "field 'quescommitRvImage'");
  }

  /**
   * Leaves the target with no view references. Listeners already set stay on the views.
   */
  @Override
  public void reset(QuesCommitActivity target) {
    target.commomIvBack = null;
    target.commomIvTitle = null;
    target.commomTvSelect = null;
    target.quescommitContent = null;
    target.quescommitContentClear = null;
    target.quescommitRvImage = null;
  }
}
