package com.calvenix.yanxun.ui.fragment;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calvenix.yanxun.R;

/**
 * Bind Views
 */
public class EditQuestionFragment$$ViewInjector implements ButterKnife.Injector<EditQuestionFragment> {
  @Override public void inject(ButterKnife.Finder finder, final EditQuestionFragment target, Object source) {
      target.tvTitle = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
      target.fillString = (EditText) finder.findRequiredView(source, R.id.fillString, "field 'fillString'");
    }

  @Override public void reset(EditQuestionFragment target) {
      target.tvTitle = null;
      target.fillString = null;
  }
}
