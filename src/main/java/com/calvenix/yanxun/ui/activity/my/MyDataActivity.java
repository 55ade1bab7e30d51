/*
 * Shows one help article in a WebView, chosen by a "position" string extra that picks both the
 * title and the page address. onCreate inflates the layout, lets ButterKnife fill the annotated
 * fields, configures the WebView and its progress-bar client, then calls loadPage. onDestroy
 * detaches and destroys the WebView.
 */
package com.calvenix.yanxun.ui.activity.my;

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

public class MyDataActivity extends BaseActivity {


    /**
     * titles and urls are parallel arrays of eleven entries each: index i gives the heading and
     * page for the same question, so an entry added to one must go into the other at the same
     * index.
     */
    private String[] titles = new String[]{"如何找回密码", "修改密码与更换手机号/邮箱", "如何添加选修课", "为什么培训项目提示无权限学习该课程", "首页的待完成课程包括哪些视频课程", "已结束培训项目的视频课程是否可以继续收看", "视频课程学习相关注意事项", "视频课程学习的进度如何查看", "答疑中的我要提问与评论", "答疑查看页中如何查看专家答疑部分", "如何查看继教查看学分"};
    private String[] urls = new String[]{"http://www.learning-portal.example/shtml/theme/app-zt/ques1.html",
                                        "http://www.learning-portal.example/shtml/theme/app-zt/ques3.html",
                                        "http://www.learning-portal.example/shtml/theme/app-zt/ques4.html",
                                        "http://www.learning-portal.example/shtml/theme/app-zt/ques5.html",
                                        "http://www.learning-portal.example/shtml/theme/app-zt/ques6.html",
                                        "http://www.learning-portal.example/shtml/theme/app-zt/ques7.html",
                                        "http://www.learning-portal.example/shtml/theme/app-zt/ques8.html",
                                        "http://www.learning-portal.example/shtml/theme/app-zt/ques9.html",
                                        "http://www.learning-portal.example/shtml/theme/app-zt/ques10.html",
                                        "http://www.learning-portal.example/shtml/theme/app-zt/ques11.html",
                                        "http://www.learning-portal.example/shtml/theme/app-zt/ques12.html"};
    @InjectView(R.id.webview)
    WebView webview;
    @InjectView(R.id.loading)
    ProgressBar loading;

    @InjectView(R.id.commom_iv_back)
    ImageView commomIvBack;
    @InjectView(R.id.commom_iv_title)
    TextView commomIvTitle;
    private RelativeLayout rootLayout;
    private String position;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        StatusBarUtil.init(this);
        // Must run after setContentView, since injection looks ids up in the inflated layout;
        // webview and loading stay null until this call.
        ButterKnife.inject(this);
        rootLayout = (RelativeLayout) findViewById(R.id.rl);
        position = getIntent().getStringExtra("position");
        WebSettings settings = webview.getSettings();
        // Wide viewport plus overview mode lays the page out at its declared width and scales it
        // to fit the screen; zoom support and built-in controls let the user zoom.
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setLoadWithOverviewMode(true);
        // The progress bar is shown when a page starts loading and hidden when it finishes.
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
        loadPage(position);
    }

    private void loadPage(String position) {
        // A position of "3" parses to 3 and selects titles[3] and urls[3]. A null or non-numeric
        // extra makes parseInt throw NumberFormatException, and a number outside 0 to 10 throws
        // ArrayIndexOutOfBoundsException.
        commomIvTitle.setText(titles[Integer.parseInt(position)]);
        webview.loadUrl(urls[Integer.parseInt(position)]);
    }


    @OnClick(R.id.commom_iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The WebView is taken out of rootLayout and cleared of children before destroy, because
        // destroy expects a WebView already removed from the view hierarchy; super.onDestroy runs
        // last.
        rootLayout.removeView(webview);
        webview.removeAllViews();
        webview.destroy();
        super.onDestroy();
    }
}
