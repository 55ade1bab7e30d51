/*
 * Binds MyDataActivity's back button, title text, WebView and progress bar to its fields by
 * looking up each id through the Finder, and routes back-button clicks to onViewClicked; reset
 * clears the same four fields.
 */
package com.calvenix.yanxun.ui.activity.my;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calvenix.yanxun.R;

public class MyDataActivity$$ViewInjector implements ButterKnife.Injector<MyDataActivity> {
  @Override public void inject(ButterKnife.Finder finder, final MyDataActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and the quoted description
    // names the field and method in that error.
    view = finder.findRequiredView(source, R.id.commom_iv_back, "field 'commomIvBack' and method 'onViewClicked'");
    target.commomIvBack = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.commom_iv_title, "field 'commomIvTitle'");
    target.commomIvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.webview, "field 'webview'");
    target.webview = (WebView) view;
    view = finder.findRequiredView(source, R.id.loading, "field 'loading'");
    target.loading = (ProgressBar) view;
  }

  /**
   * Nulling the fields drops only the view references; the click listener set on the back button
   * is left attached to that view.
   */
  @Override public void reset(MyDataActivity target) {
    target.commomIvBack = null;
    target.commomIvTitle = null;
    target.webview = null;
    target.loading = null;
  }
}
