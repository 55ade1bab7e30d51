/*
 * Binds QuesAnswerAdapter's row holder fields to the row's picture and delete views, and nulls
 * them again on reset.
 */
package com.calvenix.yanxun.ui.adapter.question;

import android.widget.ImageView;

import butterknife.ButterKnife;

import com.calvenix.yanxun.R;

public class QuesAnswerAdapter$ViewHolder$$ViewInjector implements ButterKnife.Injector<QuesAnswerAdapter.ViewHolder> {
  @Override public void inject(ButterKnife.Finder finder, final QuesAnswerAdapter.ViewHolder target, Object source) {
    // Each lookup is required, so a row layout lacking either id fails here, with the quoted field
    // name in the message.
    target.quesanswerIv = (ImageView) finder.findRequiredView(source, R.id.quesanswer_iv, "field 'quesanswerIv'");
    target.del = (ImageView) finder.findRequiredView(source, R.id.quesanswer_del, "field 'del'");
  }

  @Override public void reset(QuesAnswerAdapter.ViewHolder target) {
    target.quesanswerIv = null;
    target.del = null;
  }
}
