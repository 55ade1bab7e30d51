/*
 * Fills a static about page. onCreate sets the layout, binds the views, then writes the title, the
 * app_name string resource and a version line built from AppVersionUtil.getVersionName. No network
 * call or saved state is involved, and the back image only finishes the activity.
 */
package com.calvenix.yanxun.ui.activity.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.calvenix.yanxun.R;
import com.calvenix.yanxun.ui.activity.BaseActivity;
import com.calvenix.yanxun.util.AppVersionUtil;
import com.calvenix.yanxun.util.StatusBarUtil;

/**
 * About screen, opened from the settings screen: shows the app name and the installed version.
 */
public class MyAboutActivity extends BaseActivity {

    @InjectView(R.id.commom_iv_back)
    ImageView commomIvBack;
    @InjectView(R.id.commom_iv_title)
    TextView commomIvTitle;
    @InjectView(R.id.myabout_name)
    TextView myaboutName;
    @InjectView(R.id.myabout_version)
    TextView myaboutVersion;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_about);
        StatusBarUtil.init(this);
        ButterKnife.inject(this);
        commomIvTitle.setText("关于我们");
        myaboutName.setText(R.string.app_name);
        // The version line is a fixed label followed by the version name read at runtime from
        // AppVersionUtil.
        myaboutVersion.setText("当前版本 " + AppVersionUtil.getVersionName());
    }

    @OnClick(R.id.commom_iv_back)
    public void onViewClicked() {
        finish();
    }
}
