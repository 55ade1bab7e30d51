/*
 * Opens a WebView on the banner's url with JavaScript on and the page fitted to the screen width,
 * showing a spinner while a page loads. Views are bound by ButterKnife after setContentView.
 * onDestroy detaches and destroys the WebView before the base class unregisters its receiver.
 */
package com.calvenix.yanxun.ui.activity.home;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.calvenix.yanxun.R;
import com.calvenix.yanxun.ui.activity.BaseActivity;
import com.calvenix.yanxun.util.StatusBarUtil;

/**
 * Shows the page behind a home banner. BannerPagerAdapter passes the banner's "title" and "url".
 */
public class BannersActivity extends BaseActivity {

    @InjectView(R.id.commom_iv_back)
    ImageView commomIvBack;
    @InjectView(R.id.commom_iv_title)
    TextView commomIvTitle;
    @InjectView(R.id.webview)
    WebView webview;
    @InjectView(R.id.loading)
    ProgressBar loading;
    private RelativeLayout rootLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banners);
        StatusBarUtil.setStatusBar(this);
        // Must follow setContentView, because binding looks the views up in the inflated layout.
        ButterKnife.inject(this);
        rootLayout = (RelativeLayout) findViewById(R.id.rl);
        commomIvTitle.setText(getIntent().getStringExtra("title"));
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        // A wide viewport together with overview mode zooms the page out to the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // The spinner shows at each page start and hides at its finish, so links followed inside
        // the page show it too.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loading.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                loading.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }
        });
        webview.loadUrl(getIntent().getStringExtra("url"));
    }

    @OnClick(R.id.commom_iv_back)
    public void onViewClicked() {
        finish();
    }


    @Override
    protected void onDestroy() {
        // The WebView is taken out of the layout before destroy, so it is no longer a child of the
        // root when it is torn down.
        rootLayout.removeView(webview);
        webview.removeAllViews();
        webview.destroy();
        super.onDestroy();
    }
}
