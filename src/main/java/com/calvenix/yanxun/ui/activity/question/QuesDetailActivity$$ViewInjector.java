/*
 * Binds the four views of QuesDetailActivity by id into its fields and sends clicks on the back
 * icon and the reply text to its onViewClicked; reset nulls the same four fields.
 */
package com.calvenix.yanxun.ui.activity.question;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calvenix.yanxun.R;
import com.calvenix.yanxun.view.AutoLoadRecyclerView;

public class QuesDetailActivity$$ViewInjector implements ButterKnife.Injector<QuesDetailActivity> {
  @Override
  public void inject(ButterKnife.Finder finder, final QuesDetailActivity target, Object source) {
    View view;
    // One listener instance serves both clickable views, and onViewClicked tells them apart by
    // view id.
    View.OnClickListener listener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        target.onViewClicked(v);
      }
    };
    // findRequiredView throws with the given description when the id is absent, so the layout must
    // contain every id bound here.
    view = finder.findRequiredView(source, R.id.commom_iv_back, "field 'commomIvBack' and method 'onViewClicked'");
    target.commomIvBack = (ImageView) view;
    view.setOnClickListener(listener);
    target.commomIvTitle = (TextView) finder.findRequiredView(source, R.id.commom_iv_title, "field 'commomIvTitle'");
    target.quesdetailRv = (AutoLoadRecyclerView) finder.findRequiredView(source, R.id.quesdetail_rv, "field 'quesdetailRv'");
    view = finder.findRequiredView(source, R.id.quesdetail_reply, "field 'quesdetailReply' and method 'onViewClicked'");
    target.quesdetailReply = (TextView) view;
    view.setOnClickListener(listener);
  }

  @Override
  public void reset(QuesDetailActivity target) {
    target.commomIvBack = null;
    target.commomIvTitle = null;
    target.quesdetailRv = null;
    target.quesdetailReply = null;
  }
}
