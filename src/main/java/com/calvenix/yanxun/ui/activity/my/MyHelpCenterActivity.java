/*
 * Opens a help page in a WebView built at runtime. After injection sets up the title and
 * container, onCreate adds a new WebView to the container, loads a fixed external page, and
 * enables JavaScript and overview mode. The back button finishes the activity.
 */
package com.calvenix.yanxun.ui.activity.my;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.calvenix.yanxun.R;
import com.calvenix.yanxun.ui.activity.BaseActivity;
import com.calvenix.yanxun.util.StatusBarUtil;

public class MyHelpCenterActivity extends BaseActivity {

    @InjectView(R.id.commom_iv_back)
    ImageView commomIvBack;
    @InjectView(R.id.commom_iv_title)
    TextView commomIvTitle;
    @InjectView(R.id.web_view)
    LinearLayout webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myhelpcenter);
        StatusBarUtil.init(this);
        ButterKnife.inject(this);
        commomIvTitle.setText("帮助中心");
        // The WebView is created here rather than inflated, so once onCreate returns the container
        // holds the only reference to it.
        WebView webView_new = new WebView(this);
        webView.addView(webView_new);

        webView_new.loadUrl("https://www.baidu.com");//加载网址
        WebSettings webSettings=webView_new.getSettings();
        webSettings.setLoadWithOverviewMode(true);//缩放至屏幕大小
        webSettings.setJavaScriptEnabled(true);//设置支持js

        // The empty overrides show no progress; installing any WebViewClient keeps link navigation
        // inside this WebView instead of handing it to an external browser.
        webView_new.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });
    }

    @OnClick(R.id.commom_iv_back)
    public void onViewClicked() {
        finish();
    }
}
