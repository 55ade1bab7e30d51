/*
 * Binds InformationActivity's five views by id, including the time label, and sends back-button
 * clicks to onViewClicked; reset nulls all five fields.
 */
package com.calvenix.yanxun.ui.activity.home;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calvenix.yanxun.R;

public class InformationActivity$$ViewInjector implements ButterKnife.Injector<InformationActivity> {
  @Override
  public void inject(ButterKnife.Finder finder, final InformationActivity target, Object source) {
    View view;
    // Required views: a missing id raises an error naming this field and method.
    view = finder.findRequiredView(source, R.id.commom_iv_back, "field 'commomIvBack' and method 'onViewClicked'");
    target.commomIvBack = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked();
        }
      });
    target.commomIvTitle = (TextView) finder.findRequiredView(source, R.id.commom_iv_title, "field 'commomIvTitle'");
    target.webview = (WebView) finder.findRequiredView(source, R.id.webview, "field 'webview'");
    target.loading = (ProgressBar) finder.findRequiredView(source, R.id.loading, "field 'loading'");
    // The time label is bound even when it will be hidden, because the activity sets its
    // visibility either way.
    target.informationTime = (TextView) finder.findRequiredView(source, R.id.information_time, "field 'informationTime'");
  }

  @Override
  public void reset(InformationActivity target) {
    // Clears every bound field so the activity no longer refers to its views after unbinding.
    target.commomIvBack = null;
    target.commomIvTitle = null;
    target.webview = null;
    target.loading = null;
    target.informationTime = null;
  }
}
