/*
 * Loads an article url into a WebView and fills the title bar from the intent or, failing that,
 * from the page's own title. It also shows an optional time line under the title bar. The title
 * extra is kept in a field because the WebChromeClient callback checks it later, when the page
 * reports its title. onDestroy detaches, clears and destroys the WebView.
 */
package com.calvenix.yanxun.ui.activity.home;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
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
 * Shows a news article page from "url". The home adapters also pass "title", and the phone home
 * list passes the article's display "time", shown under the title bar. InformationAdapter sends
 * only the url, so the title then comes from the page itself.
 */
public class InformationActivity extends BaseActivity {

    @InjectView(R.id.commom_iv_back)
    ImageView commomIvBack;
    @InjectView(R.id.commom_iv_title)
    TextView commomIvTitle;
    @InjectView(R.id.webview)
    WebView webview;
    @InjectView(R.id.loading)
    ProgressBar loading;
    @InjectView(R.id.information_time)
    TextView informationTime;
    private RelativeLayout rootLayout;
    /**
     * The title extra as received; null or empty means the page title is used instead.
     */
    private String title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        StatusBarUtil.setStatusBar(this);
        ButterKnife.inject(this);
        rootLayout = (RelativeLayout) findViewById(R.id.rl);
        title = getIntent().getStringExtra("title");
        commomIvTitle.setText(title);
        String time = getIntent().getStringExtra("time");
        // An empty or absent time hides the row, so no blank line sits under the title bar.
        if (!TextUtils.isEmpty(time)) {
            informationTime.setText(time);
            informationTime.setVisibility(View.VISIBLE);
        } else {
            informationTime.setVisibility(View.GONE);
        }
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // The loading spinner stays visible from each page start until that page finishes.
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
        // The page's title replaces the title bar text only when no title extra was given; e.g.
        // with "News" passed in, the page title is ignored.
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                super.onReceivedTitle(view, pageTitle);
                if (TextUtils.isEmpty(title)) {
                    commomIvTitle.setText(pageTitle);
                }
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
        // The WebView is removed from its parent and emptied first, so destroy runs on a detached
        // view.
        rootLayout.removeView(webview);
        webview.removeAllViews();
        webview.destroy();
        super.onDestroy();
    }
}
