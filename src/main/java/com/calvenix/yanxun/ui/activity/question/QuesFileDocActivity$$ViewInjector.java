/*
 * Binds the file viewer's views from the inflated layout to its fields and makes the back button
 * call onViewClicked. ButterKnife calls inject once the layout is set, and reset to drop the
 * references again. The five fields set in inject are the same five cleared in reset.
 */
package com.calvenix.yanxun.ui.activity.question;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calvenix.yanxun.R;

public class QuesFileDocActivity$$ViewInjector implements ButterKnife.Injector<com.calvenix.yanxun.ui.activity.question.QuesFileDocActivity> {
  @Override public void inject(ButterKnife.Finder finder, final com.calvenix.yanxun.ui.activity.question.QuesFileDocActivity target, Object source) {
    View view;
    // The text passed here names the field and method, so the error raised for a missing view says
    // which binding failed.
    view = finder.findRequiredView(source, R.id.commom_iv_back, "field 'commomIvBack' and method 'onViewClicked'");
    target.commomIvBack = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View view) {
          // The click is forwarded to the activity's handler, which finishes the activity.
          target.onViewClicked();
        }
      });
    target.commomIvTitle = (android.widget.TextView) finder.findRequiredView(source, R.id.commom_iv_title, "field 'commomIvTitle'");
    target.activityFiledoc = (android.webkit.WebView) finder.findRequiredView(source, R.id.activity_filedoc, "field 'activityFiledoc'");
    target.loading = (android.widget.ProgressBar) finder.findRequiredView(source, R.id.loading, "field 'loading'");
    target.textview = (android.widget.TextView) finder.findRequiredView(source, R.id.textview, "field 'textview'");
  }

  /**
   * Only the field references are cleared; the back button keeps its click listener.
   */
  @Override public void reset(com.calvenix.yanxun.ui.activity.question.QuesFileDocActivity target) {
    target.commomIvBack = null;
    target.commomIvTitle = null;
    target.activityFiledoc = null;
    target.loading = null;
    target.textview = null;
  }
}
