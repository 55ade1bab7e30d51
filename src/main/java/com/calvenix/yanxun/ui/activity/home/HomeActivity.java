/*
 * Hosts a five-tab bottom navigation that swaps fragments inside home_fl by hiding every fragment
 * and showing one. Each fragment is tagged "0" to "4", so after recreation onCreate recovers the
 * existing fragments by tag instead of creating new ones. On every resume it asks the server for
 * the latest version code; if that is higher than the installed one, it shows a non-cancellable
 * dialog whose button downloads the APK to external storage and installs it only when its
 * signatures match the installed app. At startup it registers a push alias, with tags taken from
 * stored flags, through a handler that retries on one result code. Back must be pressed twice
 * within two seconds to leave.
 */
package com.calvenix.yanxun.ui.activity.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.calvenix.yanxun.R;
import com.calvenix.yanxun.util.ApkInstaller;
import com.calvenix.yanxun.util.AppVersionUtil;
import com.calvenix.yanxun.util.Constants;
import com.calvenix.yanxun.util.IoUtil;
import com.calvenix.yanxun.util.RetrofitClient;
import com.calvenix.yanxun.util.SpUtils;
import com.calvenix.yanxun.util.StatusBarUtil;
import com.calvenix.yanxun.util.ToastUtils;
import com.calvenix.yanxun.model.bean.CheckUpdateInfo;
import com.calvenix.yanxun.model.bean.TopResponse;
import com.calvenix.yanxun.ui.activity.BaseActivity;
import com.calvenix.yanxun.ui.fragment.BaseFragment;
import com.calvenix.yanxun.ui.fragment.FragmentProvider;
import com.calvenix.yanxun.ui.fragment.HomeFragment;
import com.calvenix.yanxun.ui.fragment.KindsFragment;
import com.calvenix.yanxun.ui.fragment.MyFragment;
import com.calvenix.yanxun.ui.fragment.QuestionFragment;
import com.calvenix.yanxun.ui.fragment.StudyFragment;
import com.calvenix.yanxun.ui.fragment.StudyStuFragment;
import com.calvenix.yanxun.ui.guide.GuideManager;
import com.calvenix.yanxun.view.CustomDialog2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HomeActivity extends BaseActivity {
    @InjectView(R.id.home_fl)
    FrameLayout homeFl;
    @InjectView(R.id.home_image)
    ImageView homeImage;
    @InjectView(R.id.home_bottomtab_home)
    LinearLayout homeBottomtabHome;
    @InjectView(R.id.study_image)
    ImageView studyImage;
    @InjectView(R.id.home_bottomtab_study)
    LinearLayout homeBottomtabStudy;
    @InjectView(R.id.ques_image)
    ImageView quesImage;
    @InjectView(R.id.home_bottomtab_ques)
    LinearLayout homeBottomtabQues;
    @InjectView(R.id.mess_image)
    ImageView messImage;
    @InjectView(R.id.home_bottomtab_mess)
    LinearLayout homeBottomtabMess;
    @InjectView(R.id.my_image)
    ImageView myImage;
    @InjectView(R.id.home_bottomtab_my)
    LinearLayout homeBottomtabMy;

    /**
     * Holds the study-tab fragment, which the factory may return as either StudyFragment or
     * StudyStuFragment. Only the field of the matching kind is set.
     */
    private BaseFragment currentFragment;
    private StudyFragment studyFragment;
    private StudyStuFragment studyStuFragment;
    private HomeFragment homeFragment;
    private QuestionFragment questionFragment;
    private MyFragment myFragment;
    private KindsFragment kindsFragment;
    private FragmentProvider fragmentFactory;
    private FragmentManager fragmentManager;
    public int initialTab = 0;
    /**
     * One-based tab number: home 1, study 2, question 3, message 4, my 5. It is always one more
     * than the index passed to switchFragment, and it starts at 1 to match the home tab that
     * initHomeTab shows.
     */
    public int selectedTab = 1;

    private GuideManager guideManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: the layout must exist before inject looks up views, and injection must
        // come before initHomeTab, which uses the tab fields.
        setContentView(R.layout.activity_home);
        ButterKnife.inject(this);
        StatusBarUtil.initStatusBar(this);
        StatusBarUtil.setStatusBarMode(this);

        // This only posts a message; the alias call itself runs later, when aliasHandler handles
        // it on the main thread.
        sendAliasMessage();

        fragmentManager = getSupportFragmentManager();
        fragmentFactory = new FragmentProvider();

        // Lookups use the same tags that switchFragment assigns. A tab that was never opened
        // returns null and is created on its first tap.
        if (savedInstanceState != null) {//通过FragmentManager按tag找到
            homeFragment = (HomeFragment) fragmentManager.findFragmentByTag("0");
            currentFragment = (BaseFragment) fragmentManager.findFragmentByTag("1");
            // When tag "1" is missing, currentFragment is null and instanceof fails. The null cast
            // then leaves studyStuFragment null as well, so both study fields stay null.
            if (currentFragment instanceof StudyFragment) {
                studyFragment = (StudyFragment) currentFragment;
            } else {
                studyStuFragment = (StudyStuFragment) currentFragment;
            }
            questionFragment = (QuestionFragment) fragmentManager.findFragmentByTag("2");
            kindsFragment = (KindsFragment) fragmentManager.findFragmentByTag("3");
            myFragment = (MyFragment) fragmentManager.findFragmentByTag("4");
        } else {//否则从工厂中获取
            // These fragments are only held here, not added. initHomeTab adds home, and
            // switchFragment adds the others on their first tap because isAdded is false.
            homeFragment = (HomeFragment) fragmentFactory.getFragment(0);
            currentFragment = fragmentFactory.getFragment(1);
            if (currentFragment instanceof StudyFragment) {
                studyFragment = (StudyFragment) currentFragment;
            } else {
                studyStuFragment = (StudyStuFragment) currentFragment;
            }
            questionFragment = (QuestionFragment) fragmentFactory.getFragment(2);
            kindsFragment = (KindsFragment) fragmentFactory.getFragment(3);
            myFragment = (MyFragment) fragmentFactory.getFragment(4);
        }
        initHomeTab();        //初始化界面
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from another screen checks again and can show the
        // dialog again.
        checkUpdate();
    }

    //检查更新
    public void checkUpdate() {
        // The request runs on the io scheduler. observeOn comes before flatMap, so the status
        // check and the subscriber run on the main thread, which showUpdateDialog needs. Any
        // status other than "200" becomes an error, and the empty onError drops it, along with
        // network failures.
        RetrofitClient.getInstance()
                .getApiService()
                .checkUpdate("android")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<TopResponse<CheckUpdateInfo>, Observable<CheckUpdateInfo>>() {
                    @Override
                    public Observable<CheckUpdateInfo> call(TopResponse<CheckUpdateInfo> topResponse) {
                        if ("200".equals(topResponse.getStatus())) {
                            return Observable.just(topResponse.getData());
                        } else {
                            return Observable.error(new Throwable(topResponse.getInfo()));
                        }
                    }
                })
                .subscribe(new Subscriber<CheckUpdateInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onNext(CheckUpdateInfo checkUpdateInfo) {
                        if (checkUpdateInfo != null) {
                            // Both values are saved before the comparison, whether or not an
                            // update follows.
                            SpUtils.putString(HomeActivity.this, "versionnew", checkUpdateInfo.getVersion());
                            SpUtils.putString(HomeActivity.this, "versionname", checkUpdateInfo.getVersionName());
                            int installedVersion = AppVersionUtil.getVersionCode();
                            // Example: installed code 12 with server version "13" shows the
                            // dialog, while "12" or "11" do nothing. parseInt throws on a
                            // non-numeric version string.
                            int serverVersion = Integer.parseInt(checkUpdateInfo.getVersion());
                            if (installedVersion < serverVersion) {   //升级
                                showUpdateDialog(checkUpdateInfo);
                            }
                        }
                    }
                });
    }

    /**
     * The dialog cannot be cancelled, so its confirm button is the only way to close it, and that
     * button always starts the download from info.getDownload().
     */
    private void showUpdateDialog(final CheckUpdateInfo info) {
        final CustomDialog2 dialog = new CustomDialog2(HomeActivity.this);
        View v = LayoutInflater.from(HomeActivity.this).inflate(R.layout.dialog_check, null, false);
        TextView tv = (TextView) v.findViewById(R.id.dialog_play_message);
        Button button = (Button) v.findViewById(R.id.dialog_play_confirm);
        tv.setText(info.getMessage());
        button.setText("确定");
        dialog.setCustomView(v);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadApk(info.getDownload());
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Kept so that onStop can cancel a running download. Each downloadApk call replaces it.
     */
    private Call call;

    /**
     * Needs mounted external storage; otherwise only a toast is shown. The progress dialog cannot
     * be cancelled by the user and is dismissed either on failure or after the body has been
     * handled.
     */
    private void downloadApk(String apkurl) {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "sd卡异常", Toast.LENGTH_SHORT).show();
            return;
        }
        //创建显示进度条
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.show();
        //请求服务器
        call = new OkHttpClient.Builder().connectTimeout(5, TimeUnit.SECONDS).readTimeout(5, TimeUnit.SECONDS).build()
                .newCall(new Request.Builder().get().url(apkurl).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //保存到sd卡
                ResponseBody responseBody = response.body();
                long total = responseBody.contentLength();
                progressDialog.setMax((int) total);
                InputStream inputStream = responseBody.byteStream();
                File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/yanxun");
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                FileOutputStream fos = null;
                // The path is fixed, so an earlier download is deleted and replaced instead of
                // kept alongside.
                File file = new File(Environment.getExternalStorageDirectory().getPath() + "/yanxun/yx.apk");
                if (file.exists()) {
                    file.delete();
                }
                try {
                    fos = new FileOutputStream(file);
                    byte[] bytes = new byte[1024];
                    int len;
                    int process = 0;
                    // Copies the body in 1024-byte chunks and updates the progress after each one.
                    // Example: after 1572864 of 3145728 bytes the label reads 1.50M/3.00M.
                    while ((len = inputStream.read(bytes)) != -1) {
                        fos.write(bytes, 0, len);
                        process += len;
                        progressDialog.setProgress(process);
                        progressDialog.setProgressNumberFormat(String.format("%.2fM/%.2fM", process * 1.0f / 1024 / 1024, total * 1.0f / 1024 / 1024));
                    }
                    SystemClock.sleep(100);
                    //安装
                    if (hasSameSigner(file)) {
                        installApk(file);
                    } else {
                        file.delete();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs after success, a signature mismatch or an exception alike, closing both
                    // streams and dismissing the dialog.
                    IoUtil.closeQuietly(fos);
                    IoUtil.closeQuietly(responseBody);
                    progressDialog.dismiss();
                }
            }
        });
    }

    protected void installApk(File file) {
        ApkInstaller.install(this, file);
    }

    /**
     * Returns false when the archive cannot be parsed, carries no signatures, or declares a
     * package name other than this app's. Signatures are compared as sets, so their order is
     * ignored: installed {A} and archive {A} match, while archive {A, B} does not.
     */
    private boolean hasSameSigner(File file) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null
                    && new HashSet<>(Arrays.asList(installed.signatures)).equals(new HashSet<>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen aborts a download. Before a response arrives, OkHttp then calls
        // onFailure; during the copy, the read throws and the catch absorbs it. Both paths dismiss
        // the progress dialog.
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * 初始化首页tab，选中
     */
    private void initHomeTab() {
        // The first branch runs only after a restore that found no tag "0". On a fresh start,
        // homeFragment already came from the factory and takes the else branch, where isAdded is
        // false, so it is added there.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        if (homeFragment == null) {
            homeFragment = (HomeFragment) fragmentFactory.getFragment(0);
            fragmentTransaction.add(R.id.home_fl, homeFragment, "0").commit();
        } else {
            if (!homeFragment.isAdded())
                fragmentTransaction.add(R.id.home_fl, homeFragment, "0");
            // After recreation the tab that was open comes back visible too; only home is shown.
            for (Fragment fragment : fragmentManager.getFragments()) {
                if (fragment != homeFragment) fragmentTransaction.hide(fragment);
            }
            fragmentTransaction.show(homeFragment)
                    .commit();
        }
        // Only the icons are reset here, not the selected state of the other tabs.
        resetTabImages();//图标还原

        homeBottomtabHome.setSelected(true);    //设置选中一个
        homeImage.setImageResource(R.drawable.iconhomeselected);
    }

    /**
     * Every branch uses the same order: record selectedTab, clear all selection states and icons,
     * mark the tapped tab, then swap fragments. For example, the message tab sets selectedTab 4
     * and calls switchFragment(3).
     */
    @OnClick({R.id.home_bottomtab_home, R.id.home_bottomtab_study, R.id.home_bottomtab_mess, R.id.home_bottomtab_ques, R.id.home_bottomtab_my})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.home_bottomtab_home:
                selectedTab = 1;
                resetTabSelection();
                resetTabImages();
                homeImage.setImageResource(R.drawable.iconhomeselected);
                homeBottomtabHome.setSelected(true);
                switchFragment(0);
                break;
            case R.id.home_bottomtab_study:
                selectedTab = 2;
                resetTabSelection();
                resetTabImages();
                studyImage.setImageResource(R.drawable.iconstudyselected);
                homeBottomtabStudy.setSelected(true);
                switchFragment(1);
                break;
            case R.id.home_bottomtab_mess:
                selectedTab = 4;
                resetTabSelection();
                resetTabImages();
                messImage.setImageResource(R.drawable.iconmessageselected);
                homeBottomtabMess.setSelected(true);
                switchFragment(3);
                break;
            case R.id.home_bottomtab_ques:
                selectedTab = 3;
                resetTabSelection();
                resetTabImages();
                quesImage.setImageResource(R.drawable.iconnotebookselected);
                homeBottomtabQues.setSelected(true);
                switchFragment(2);
                break;
            case R.id.home_bottomtab_my:
                selectedTab = 5;
                resetTabSelection();
                resetTabImages();
                myImage.setImageResource(R.drawable.iconuserselected);
                homeBottomtabMy.setSelected(true);
                switchFragment(4);
                break;
        }
    }

    //首先检查是否初始化了Fragment，如果没有立刻初始化
    //然后隐藏已显示的Fragment，再把选中的Fragment添加进入布局中
    private void switchFragment(int num) {
        // Every known fragment is hidden and the target shown in a single commit, so only one tab
        // is visible after the swap. Each fragment is added with its index as its tag, which
        // matches the lookups in onCreate. The isAdded checks keep an attached fragment from being
        // added a second time, which FragmentManager rejects.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (homeFragment != null) {
            fragmentTransaction.hide(homeFragment);
        }
        if (studyFragment != null) {
            fragmentTransaction.hide(studyFragment);
        }
        if (studyStuFragment != null) {
            fragmentTransaction.hide(studyStuFragment);
        }
        if (questionFragment != null) {
            fragmentTransaction.hide(questionFragment);
        }
        if (kindsFragment != null) {
            fragmentTransaction.hide(kindsFragment);
        }
        if (myFragment != null) {
            fragmentTransaction.hide(myFragment);
        }
        switch (num) {
            case 0:
                if (homeFragment == null) {
                    homeFragment = (HomeFragment) fragmentFactory.getFragment(0);
                    fragmentTransaction.add(R.id.home_fl, homeFragment, "0");
                } else {
                    if (!homeFragment.isAdded())
                        fragmentTransaction.add(R.id.home_fl, homeFragment, "0");
                    fragmentTransaction.show(homeFragment);
                }
                break;
            case 1:
                // currentFragment non-null means one of studyFragment or studyStuFragment was set
                // in onCreate or by an earlier tap here. The else branch relies on that.
                if (currentFragment == null) {
                    // The factory decides which study variant is returned. Only the matching field
                    // is set, the other stays null, and either variant is tagged "1".
                    BaseFragment fragment = fragmentFactory.getFragment(1);
                    currentFragment = fragment;
                    if (fragment instanceof StudyFragment) {
                        studyFragment = (StudyFragment) fragment;
                        fragmentTransaction.add(R.id.home_fl, studyFragment, "1");
                    } else {
                        studyStuFragment = (StudyStuFragment) fragment;
                        fragmentTransaction.add(R.id.home_fl, studyStuFragment, "1");
                    }
                } else {
                    if (studyFragment != null) {
                        if (!studyFragment.isAdded())
                            fragmentTransaction.add(R.id.home_fl, studyFragment, "1");
                        fragmentTransaction.show(studyFragment);
                    } else {
                        if (!studyStuFragment.isAdded())
                            fragmentTransaction.add(R.id.home_fl, studyStuFragment, "1");
                        fragmentTransaction.show(studyStuFragment);
                    }
                }
                break;
            case 2:
                if (questionFragment == null) {
                    questionFragment = (QuestionFragment) fragmentFactory.getFragment(2);
                    fragmentTransaction.add(R.id.home_fl, questionFragment, "2");
                } else {
                    if (!questionFragment.isAdded())
                        fragmentTransaction.add(R.id.home_fl, questionFragment, "2");
                    fragmentTransaction.show(questionFragment);
                }
                break;
            case 3:
                if (kindsFragment == null) {
                    kindsFragment = (KindsFragment) fragmentFactory.getFragment(3);
                    fragmentTransaction.add(R.id.home_fl, kindsFragment, "3");
                } else {
                    if (!kindsFragment.isAdded())
                        fragmentTransaction.add(R.id.home_fl, kindsFragment, "3");
                    fragmentTransaction.show(kindsFragment);
                }
                break;
            case 4:
                if (myFragment == null) {
                    myFragment = (MyFragment) fragmentFactory.getFragment(4);
                    fragmentTransaction.add(R.id.home_fl, myFragment, "4");
                } else {
                    if (!myFragment.isAdded())
                        fragmentTransaction.add(R.id.home_fl, myFragment, "4");
                    fragmentTransaction.show(myFragment);
                }
                break;
        }
        fragmentTransaction.commit();
    }

    //所有tab图标恢复为未选中
    private void resetTabImages() {
        homeImage.setImageResource(R.drawable.iconhomenormal);
        studyImage.setImageResource(R.drawable.iconstudynormal);
        quesImage.setImageResource(R.drawable.iconnotebooknormal);
        messImage.setImageResource(R.drawable.icon_fenlei_gray);
        myImage.setImageResource(R.drawable.iconusernormal);
    }

    private void resetTabSelection() {
        // Clears only the selected state; callers reset the icons separately through
        // resetTabImages.
        homeBottomtabHome.setSelected(false);
        homeBottomtabStudy.setSelected(false);
        homeBottomtabQues.setSelected(false);
        homeBottomtabMess.setSelected(false);
        homeBottomtabMy.setSelected(false);
    }

    private void setTabsClickable(boolean isClickable) {
        homeBottomtabHome.setClickable(isClickable);
        homeBottomtabStudy.setClickable(isClickable);
        homeBottomtabQues.setClickable(isClickable);
        homeBottomtabMess.setClickable(isClickable);
        homeBottomtabMy.setClickable(isClickable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        return;
    }

    @Override
    protected void onDestroy() {
        fragmentFactory = null;
        // Drops a pending resetExitFlag so that it cannot run after destruction.
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Set by the first back press and cleared by resetExitFlag two seconds later. Both happen on
     * the main thread.
     */
    private volatile boolean exitPending = false;

    @Override
    public void onBackPressed() {
        // Example: a press at 0 s shows the toast. A second press at 1.5 s leaves through
        // super.onBackPressed, but one at 2.5 s finds the flag already cleared and only shows the
        // toast again.
        if (!exitPending) {
            exitPending = true;
            ToastUtils.showToast("再按一次退出程序");
            mainHandler.postDelayed(resetExitFlag, 2000);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Created during construction on the main thread, so it uses the main looper. It is used only
     * to post resetExitFlag, so handleMessage adds nothing.
     */
    private Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    private final Runnable resetExitFlag = new Runnable() {
        @Override
        public void run() {
            exitPending = false;
        }
    };

    private static final int REQUEST_CODE = 100;

    /**
     * Message id used both for the first alias registration and for each retry.
     */
    private static final int MSG_SET_ALIAS = 1001;

    //别名设置回调，超时则60秒后重试
    private final TagAliasCallback aliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            // Code 6002 sends the same alias again after 60000 ms. Every other code, including
            // success, ends the cycle. A retry rebuilds the tags from preferences as they are at
            // that moment.
            switch (code) {
                case 6002:
                    aliasHandler.sendMessageDelayed(aliasHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Handles MSG_SET_ALIAS by building the tag set and calling JPush with aliasCallback. That
     * callback can post another MSG_SET_ALIAS, which forms the retry loop.
     */
    private final Handler aliasHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Set<String> tags = new HashSet<>();
                    String isJw = SpUtils.getString(HomeActivity.this, Constants.KEY_IS_JW, "");
                    String isYx = SpUtils.getString(HomeActivity.this, "isyx", "");
                    String isRegister = SpUtils.getString(HomeActivity.this, Constants.KEY_IS_REGISTER, "");


                    // Missing preferences default to "" and count as not set. Exactly one of the
                    // two 教委 tags is always added. Example: isJw "1", isyx "" and register "1"
                    // give {北京市教委, 自注册用户}.
                    if ("1".equals(isJw)) {
                        tags.add("北京市教委");
                    } else {
                        tags.add("非北京市教委用户");
                    }
                    if ("1".equals(isYx)) {
                        tags.add("研修用户");
                    }

                    if ("1".equals(isRegister)) {
                        tags.add("自注册用户");
                    }
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, tags, aliasCallback);
                    break;

                default:

            }
        }
    };


    //推送注册
    private void sendAliasMessage() {
        // The alias is "uId_" followed by the stored username. With no stored name, it is just
        // "uId_".
        String name = SpUtils.getString(HomeActivity.this, "username", "");
        aliasHandler.sendMessage(aliasHandler.obtainMessage(MSG_SET_ALIAS, "uId_" + name));
    }

}
