/*
 * Settings screen that shows the total size of the files in a folder on external storage, an
 * on/off preference switch, the latest and current app version, and a logout button. onCreate
 * binds the views, adds up the folder's file sizes and installs the switch listener, which stores
 * "isselect" as "1" or "0". onResume reads that value back into the switch. A single click handler
 * covers five views: clearing the folder and the Fresco caches, toggling the switch, opening the
 * about screen, logging out through the API, and closing the screen.
 */
package com.calvenix.yanxun.ui.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.calvenix.yanxun.R;
import com.calvenix.yanxun.util.AppVersionUtil;
import com.calvenix.yanxun.util.Constants;
import com.calvenix.yanxun.util.NetworkUtils;
import com.calvenix.yanxun.util.RetrofitClient;
import com.calvenix.yanxun.util.SpUtils;
import com.calvenix.yanxun.util.StatusBarUtil;
import com.calvenix.yanxun.util.ToastUtils;
import com.calvenix.yanxun.model.bean.TopResponse;
import com.calvenix.yanxun.ui.activity.BaseActivity;
import com.calvenix.yanxun.ui.activity.login.LoginActivity;
import com.suke.widget.SwitchButton;

import java.io.File;

import rx.functions.Func1;
import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class MySettingActivity extends BaseActivity {
    @InjectView(R.id.commom_iv_back)
    ImageView commomIvBack;
    @InjectView(R.id.commom_iv_title)
    TextView commomIvTitle;
    @InjectView(R.id.tx_version)
    TextView tx_version;
    @InjectView(R.id.mysetting_sd)
    TextView mysettingSd;
    @InjectView(R.id.item1)
    RelativeLayout item1;
    @InjectView(R.id.mysetting_button)
    SwitchButton mysettingButton;
    @InjectView(R.id.item2)
    RelativeLayout item2;
    @InjectView(R.id.mysetting_aboutMe)
    RelativeLayout mysettingAboutMe;
    @InjectView(R.id.mysetting_exit)
    Button mysettingExit;
    /**
     * Set in onCreate and read again when the clear-cache row is clicked, so the deletion works on
     * the same folder whose size was shown.
     */
    private File cacheDir;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mysetting);
        StatusBarUtil.init(this);
        // Must come after setContentView so the ids resolve. mysettingSd and mysettingButton are
        // used below and would still be null before it.
        ButterKnife.inject(this);
        // The folder is the external storage root plus "/yanxun".
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yanxun";

        cacheDir = new File(path);
        // listFiles returns null when the folder is missing or is not a directory, and the sum
        // then stays 0. Only direct entries are counted; files inside subfolders are not added.
        File[] files = cacheDir.listFiles();
        long allSize = 0;
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                allSize += files[i].length();
            }
        }

        // Turns the byte count into a locale-formatted size with a unit suffix.
        mysettingSd.setText(Formatter.formatFileSize(this, allSize));
        // Each checked change the listener receives is written to the "isselect" preference, which
        // onResume reads.
        mysettingButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    SpUtils.putString(MySettingActivity.this, "isselect", "1");
                } else { //关闭
                    SpUtils.putString(MySettingActivity.this, "isselect", "0");
                }
            }
        });
        commomIvTitle.setText("设置");

        // The value is an empty string when "versionname" was never stored, so the latest-version
        // part of the label is blank.
        String latestVersionName = SpUtils.getString(this, "versionname", "");
        tx_version.setText("最新版本 " + latestVersionName + "/当前版本 " + AppVersionUtil.getVersionName());
    }

    @Override
    protected void onResume() {
        // Read on every resume, so a value changed while this screen was in the background shows
        // on return. Any stored value other than "1", including the default "0", leaves the switch
        // off.
        String isselect = SpUtils.getString(this, "isselect", "0");
        if ("1".equals(isselect)) {
            mysettingButton.setChecked(true);
        } else {
            mysettingButton.setChecked(false);
        }
        super.onResume();
    }

    @OnClick({R.id.item1, R.id.item2, R.id.mysetting_aboutMe, R.id.mysetting_exit, R.id.commom_iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The label is set to zero first, whether or not each delete succeeds. Only direct
            // entries of cacheDir are deleted.
            case R.id.item1: //清除缓存
                mysettingSd.setText("0.00B");
                File[] listFiles = cacheDir.listFiles();
                if (listFiles != null) {
                    for (int i = 0; i < listFiles.length; i++) {
                        listFiles[i].delete();
                    }
                }
                // 清除图片缓存
                ImagePipeline imagePipeline = Fresco.getImagePipeline();
                // Clears the images Fresco has cached in memory and on disk, separate from the
                // yanxun folder.
                imagePipeline.clearMemoryCaches();
                imagePipeline.clearDiskCaches();
                imagePipeline.clearCaches();
                break;
            case R.id.item2:
                // Tapping anywhere on the row flips the switch, like tapping the switch itself.
                mysettingButton.toggle();//将Switch按钮的打开与关闭进行切换
                break;
            case R.id.mysetting_aboutMe:
                startActivity(new Intent(this, MyAboutActivity.class));
                break;
            case R.id.mysetting_exit:
                // An empty string is sent when no token is stored.
                String token = SpUtils.getString(this, Constants.KEY_TOKEN, "");
                // The request runs on the io scheduler, and the status check and the subscriber
                // run on the main thread. Only the string status "200" counts as success; any
                // other status becomes an error whose message is the server's info text.
                RetrofitClient.getInstance().getApiService().logout(token).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).flatMap(new Func1<TopResponse<Object>, Observable<Object>>() {
                    @Override
                    public Observable<Object> call(TopResponse<Object> response) {
                        if ("200".equals(response.getStatus())) {
                            return Observable.just(response.getData());
                        } else {
                            return Observable.error(new Throwable(response.getInfo()));
                        }
                    }
                }).subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // When the network is up, the server or transport message is shown.
                        // Otherwise a fixed no-network message is shown instead.
                        if (NetworkUtils.isNetworkAvailable(MySettingActivity.this)) {
                            ToastUtils.showToast(e.getMessage());
                        } else {
                            ToastUtils.showToast("网络不可用，请检查网络！");
                        }
                    }

                    // Local login state is cleared only after the server confirms the logout. The
                    // token and the user fields are overwritten with empty strings, then the login
                    // screen opens and this screen finishes.
                    @Override
                    public void onNext(Object o) {//点击退出
                        SpUtils.putString(MySettingActivity.this, Constants.KEY_TOKEN, "");
                        SpUtils.putString(MySettingActivity.this, "photo", "");
                        SpUtils.putString(MySettingActivity.this, "realname", "");
                        SpUtils.putString(MySettingActivity.this, "username", "");
                        SpUtils.putString(MySettingActivity.this, "isuser", "");
                        SpUtils.putString(MySettingActivity.this, "isyx", "");
                        SpUtils.putString(MySettingActivity.this, Constants.KEY_IS_JW, "");
                        SpUtils.putString(MySettingActivity.this, Constants.KEY_IS_BJEDU, "");
                        SpUtils.putString(MySettingActivity.this, "title", "");
                        SpUtils.putString(MySettingActivity.this, "videofrom", "");
                        SpUtils.putString(MySettingActivity.this, "videocourseid", "");
                        SpUtils.putString(MySettingActivity.this, Constants.KEY_IS_REGISTER, "");
                        ToastUtils.showToast("退出成功");
                        Intent intent = new Intent();
                        intent.setAction("exit_app");
                        // Lets any receiver registered for the "exit_app" action react to the
                        // logout.
                        sendBroadcast(intent);
                        startActivity(new Intent(MySettingActivity.this, LoginActivity.class));
                        finish();
                    }
                });
                break;
            case R.id.commom_iv_back:
                finish();
                break;
        }
    }
}
