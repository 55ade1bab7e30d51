/*
 * Binds the holder's title, state and submit fields to the views with matching IDs found through
 * ButterKnife's Finder, and sets them back to null in reset; findRequiredView fails when an ID is
 * absent, naming the field in its message.
 */
package com.calvenix.yanxun.play.adapter;

import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calvenix.yanxun.R;

public class QuestionNaireAdapter$ViewHolder$$ViewInjector implements ButterKnife.Injector<QuestionNaireAdapter.ViewHolder> {
  @Override public void inject(ButterKnife.Finder finder, QuestionNaireAdapter.ViewHolder target, Object source) {
    target.questionnaireTitle = (TextView) finder.findRequiredView(source, R.id.questionnaire_title, "field 'questionnaireTitle'");
    target.questionnaireState = (TextView) finder.findRequiredView(source, R.id.questionnaire_state, "field 'questionnaireState'");
    target.questionnaireSubmit = (Button) finder.findRequiredView(source, R.id.questionnaire_submit, "field 'questionnaireSubmit'");
  }

  @Override public void reset(QuestionNaireAdapter.ViewHolder target) {
    target.questionnaireTitle = null;
    target.questionnaireState = null;
    target.questionnaireSubmit = null;
  }
}
