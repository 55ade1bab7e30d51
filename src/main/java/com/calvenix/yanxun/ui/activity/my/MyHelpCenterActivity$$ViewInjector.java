/*
 * Binds MyHelpCenterActivity's back button, title and web_view container to fields, forwarding
 * back-button clicks to the no-argument onViewClicked; reset nulls the three fields.
 */
package com.calvenix.yanxun.ui.activity.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calvenix.yanxun.R;

public class MyHelpCenterActivity$$ViewInjector implements ButterKnife.Injector<MyHelpCenterActivity> {
  @Override public void inject(ButterKnife.Finder finder, final MyHelpCenterActivity target, Object source) {
    View view;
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
    // The web_view id is cast to LinearLayout; the activity places a WebView it creates itself
    // inside this container.
    view = finder.findRequiredView(source, R.id.web_view, "field 'webView'");
    target.webView = (LinearLayout) view;
  }

  @Override public void reset(MyHelpCenterActivity target) {
    target.commomIvBack = null;
    target.commomIvTitle = null;
    target.webView = null;
  }
}
