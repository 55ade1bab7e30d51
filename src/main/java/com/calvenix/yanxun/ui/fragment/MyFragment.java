/*
 * Shows the signed-in user's profile: a cached name, phone and avatar, server-side question and
 * answer counts, and a set of rows that open account pages. onCreateView binds the views, reads
 * the cached values and the token, and hides the score row unless the stored isuser flag is "1".
 * onResume and the pull gesture both call loadData, whose subscription sits in a
 * CompositeSubscription that onDestroyView clears before the views are reset. Clicks land in
 * onViewClicked, and onActivityResult compresses an image file held by PhotoDialog and shows it as
 * the avatar.
 */
package com.calvenix.yanxun.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvenix.yanxun.R;
import com.calvenix.yanxun.config.RmyhApplication;
import com.calvenix.yanxun.model.bean.MyIndex;
import com.calvenix.yanxun.model.bean.TopResponse;
import com.calvenix.yanxun.ui.activity.my.MyAnswerActivity;
import com.calvenix.yanxun.ui.activity.my.MyHelpActivity;
import com.calvenix.yanxun.ui.activity.my.MyIdeaActivity;
import com.calvenix.yanxun.ui.activity.my.MyQuestionActivity;
import com.calvenix.yanxun.ui.activity.my.MySafeActivity;
import com.calvenix.yanxun.ui.activity.my.MyScoreActivity;
import com.calvenix.yanxun.ui.activity.my.MySettingActivity;
import com.calvenix.yanxun.util.Constants;
import com.calvenix.yanxun.util.NetworkUtils;
import com.calvenix.yanxun.util.RetrofitClient;
import com.calvenix.yanxun.util.SpUtils;
import com.calvenix.yanxun.util.StatusBarUtil;
import com.calvenix.yanxun.util.ToastUtils;
import com.calvenix.yanxun.view.CustomDialog;
import com.calvenix.yanxun.view.PhotoDialog;
import com.calvenix.yanxun.view.StateLayout;

import java.io.File;

import rx.functions.Func1;
import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Profile screen. Cached user details are shown as soon as the view is built; question and answer
 * counts come from the server on every loadData() call and on each swipe-to-refresh.
 */
public class MyFragment extends BaseFragment {


    /**
     * These views are filled by MyFragment$$ViewInjector when ButterKnife.inject runs in
     * onCreateView, and set back to null by ButterKnife.reset in onDestroyView. They are
     * package-visible so the injector can assign them.
     */
    @InjectView(R.id.fragmentmy_iv_user)
    SimpleDraweeView fragmentmyIvUser;
    @InjectView(R.id.fragmentmy_tv_name)
    TextView fragmentmyTvName;
    @InjectView(R.id.fragmentmy_tv_phone)
    TextView fragmentmyTvPhone;
    @InjectView(R.id.fragmentmy_rl_score)
    RelativeLayout fragmentmyRlScore;
    @InjectView(R.id.fragmentmy_tv_quesNum)
    TextView fragmentmyTvQuesNum;
    @InjectView(R.id.fragmentmy_rl_ques)
    RelativeLayout fragmentmyRlQues;
    @InjectView(R.id.fragmentmy_tv_answerNum)
    TextView fragmentmyTvAnswerNum;
    @InjectView(R.id.fragmentmy_rl_answer)
    RelativeLayout fragmentmyRlAnswer;
    @InjectView(R.id.fragmentmy_rl_safe)
    RelativeLayout fragmentmyRlSafe;
    @InjectView(R.id.fragmentmy_rl_setting)
    RelativeLayout fragmentmyRlSetting;
    @InjectView(R.id.fragmentmy_rl_retroaction)
    RelativeLayout fragmentmyRlRetroaction;
    @InjectView(R.id.fragmentmy_rl_help)
    RelativeLayout fragmentmyRlHelp;


    /**
     * Looked up by hand rather than injected. loadData's subscriber stops its spinner on both
     * success and error.
     */
    private SwipeRefreshLayout refreshLayout;
    private StateLayout stateLayout;

    private PhotoDialog photoDialog;
    /**
     * Read once in each onCreateView from Constants.KEY_TOKEN, defaulting to the empty string.
     * loadData sends whatever value is held, so a token saved later is only picked up when the
     * view is built again.
     */
    private String token;
    // The index requests in flight, dropped with the view so no answer reaches the reset views.
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * The Bundle passed to setArguments(args) starts empty; nothing in this class reads an argument back.
     */
    public static MyFragment newInstance() {
        Bundle args = new Bundle();
        MyFragment fragment = new MyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        // Must come before the cached values are written below, because the injected fields are
        // null until this runs.
        ButterKnife.inject(this, view);
        // Sizes the status_view spacer to the status bar height; see setStatusBarHeight.
        setStatusBarHeight(view, RmyhApplication.getContext());
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.fragment_my_refresh);
        refreshLayout.setColorSchemeResources(R.color.theme);
        // A pull calls loadData, and that request clears the spinner in both onNext and onError.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        // container.getContext() is used for these reads, so container must be non-null here. A
        // missing key comes back as the empty string and leaves the view blank.
        token = SpUtils.getString(container.getContext(), Constants.KEY_TOKEN, "");
        String icon = SpUtils.getString(container.getContext(), "photo", "");
        String phone = SpUtils.getString(container.getContext(), "username", "");
        String userName = SpUtils.getString(container.getContext(), "realname", "");
        fragmentmyIvUser.setImageURI(icon);
        fragmentmyTvName.setText(userName);
        fragmentmyTvPhone.setText(phone);
        // The avatar dialog whose camera and album files onActivityResult reads.
        photoDialog = new PhotoDialog(this);
        // The score row is shown only when the stored isuser value is exactly "1". A missing key
        // reads as "" and hides the row.
        if (!"1".equals(SpUtils.getString(RmyhApplication.getContext(),"isuser",""))){
            fragmentmyRlScore.setVisibility(View.GONE);
        }else {
            fragmentmyRlScore.setVisibility(View.VISIBLE);
        }
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from a child page such as MyQuestionActivity fetches
        // fresh counts.
        loadData();
    }

    /**
     * Requests the counts for the held token on an io thread and delivers the result on the main
     * thread, where the views may be touched.
     */
    private void loadData() {
        // The response is unwrapped inside unwrapResponse(...), so the subscriber receives either
        // MyIndex on status "200" or an error whose message is the server's info text.
        subscriptions.add(RetrofitClient.getInstance().getApiService().fetchMyIndex(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<TopResponse<MyIndex>,Observable<MyIndex>>() {

                    @Override
                    public Observable<MyIndex> call(TopResponse<MyIndex> myIndexTopResponse) {
                        return unwrapResponse(myIndexTopResponse);
                    }

                    // only status "200" carries data, anything else is turned into an error
                    public Observable<MyIndex> unwrapResponse(TopResponse<MyIndex> response) {

                        // For example, a response with status "500" and info "x" reaches onError
                        // with the message "x".
                        if("200".equals(response.getStatus())){

                            return Observable.just(response.getData());
                        }else {
                            return Observable.error(new Throwable(response.getInfo()));
                        }
                    }

                })
                .subscribe(new Subscriber<MyIndex>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // With a network available, the failure's message is shown, which is the
                        // server's info text for a non-"200" status. Otherwise a fixed no-network
                        // notice is shown instead.
                        if (NetworkUtils.isNetworkAvailable(RmyhApplication.getContext())) {
                            ToastUtils.showToast(e.getMessage());
                        } else {
                            ToastUtils.showToast("网络不可用，请检查网络！");
                        }
                        // The spinner is also stopped on failure, or a failed pull would keep
                        // spinning.
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onNext(MyIndex myIndex) {
                        showIndex(myIndex);
                    }

                    public void showIndex(MyIndex myIndex) {
                        refreshLayout.setRefreshing(false);
                        // Only the two counts change here; the cached name, phone and avatar are
                        // left as they were.
                        fragmentmyTvQuesNum.setText(myIndex.getQuesNum());
                        fragmentmyTvAnswerNum.setText(myIndex.getAnswerNum());
                    }
                }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribes pending requests before ButterKnife.reset nulls the fields, so a late
        // response cannot write to a missing view. clear, unlike unsubscribe, keeps the container
        // usable when the view is created again.
        subscriptions.clear();
        ButterKnife.reset(this);
    }


    @OnClick({R.id.fragmentmy_iv_user, R.id.fragmentmy_rl_score, R.id.fragmentmy_rl_ques, R.id.fragmentmy_rl_answer,
            R.id.fragmentmy_rl_safe, R.id.fragmentmy_rl_setting, R.id.fragmentmy_rl_retroaction,
            R.id.fragmentmy_rl_help})
    public void onViewClicked(View view) {
        // Each case opens one page. Ids with no case, such as the avatar, leave the switch with no
        // action.
        switch (view.getId()) {
            case R.id.fragmentmy_rl_score:  //我的分数
                Intent intentMyScore = new Intent(getContext(), MyScoreActivity.class);
                startActivity(intentMyScore);
                break;
            case R.id.fragmentmy_rl_ques:  //我的提问
                Intent intentMyQues = new Intent(getContext(), MyQuestionActivity.class);
                startActivity(intentMyQues);
                break;
            case R.id.fragmentmy_rl_answer:  //我的答疑
                Intent intentMyAnswer = new Intent(getContext(), MyAnswerActivity.class);
                startActivity(intentMyAnswer);
                break;
            case R.id.fragmentmy_rl_safe:  //账号安全
                // The KEY_IS_JW flag picks the branch. "1" shows a notice dialog, while any other
                // value, including a missing key read as "", opens MySafeActivity.
                String isJw = SpUtils.getString(getContext(), Constants.KEY_IS_JW, "");
                if (!TextUtils.isEmpty(isJw)){
                    // flag "1": only a notice is shown instead of opening the account page
                    if ("1".equals(isJw)){
                        // The dialog is built from dialog_play with the cancel button hidden, so
                        // Confirm, which dismisses it, is the only button left.
                        final CustomDialog dialog = new CustomDialog(mActivity);
                        View inflate = LayoutInflater.from(mActivity).inflate(R.layout.dialog_play, null, false);
                        TextView tvDialogTitle = (TextView) inflate.findViewById(R.id.dialog_play_title);
                        Button Confirm = (Button) inflate.findViewById(R.id.dialog_play_confirm);
                        Button cancle = (Button) inflate.findViewById(R.id.dialog_play_canle);
                        cancle.setVisibility(View.GONE);
                        tvDialogTitle.setText("烦请您去市教委平台（teacher.bjedu.gov.cn）修改账号相关信息!");
                        Confirm.setText("确定");
                        dialog.setCustomView(inflate);
                        Confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }else {
                        Intent intentSafe = new Intent(getContext(), MySafeActivity.class);
                        startActivity(intentSafe);
                    }
                }else {
                    Intent intentSafe = new Intent(getContext(), MySafeActivity.class);
                    startActivity(intentSafe);
                }

                break;
            case R.id.fragmentmy_rl_setting:  //设置
                Intent intentSetting = new Intent(getContext(), MySettingActivity.class);
                startActivity(intentSetting);
                break;
            case R.id.fragmentmy_rl_retroaction:  //意见反馈
                Intent intentIdeal = new Intent(getContext(), MyIdeaActivity.class);
                startActivity(intentIdeal);
                break;
            case R.id.fragmentmy_rl_help:  //帮助中心
                Intent intentHelp = new Intent(getContext(), MyHelpActivity.class);
                startActivity(intentHelp);
                break;
        }
    }

    // compresses the image delivered by the dialog and shows it as the avatar
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 reads photoDialog.photoFile, and every other request code reads
        // pictureFile. resultCode is not checked, so the null and length test is what skips a file
        // that was never written.
        if (requestCode == 0) {
            File file = photoDialog.photoFile;
            if (file != null && file.length() > 0) {
                String absolutePath = file.getAbsolutePath();
                // Luban compresses the file and calls onSuccess with the smaller copy, and
                // putGear(3) selects its third compression gear. Only the local avatar view
                // changes; nothing in this method sends the image anywhere.
                Luban.get(mActivity)
                        .load(file)
                        .putGear(3)
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onSuccess(File resultSmallPic) {
                                Uri uri = Uri.fromFile(resultSmallPic);
                                fragmentmyIvUser.setImageURI(uri);
                            }
                        })
                        .launch();
            }
        } else {
            File picture = photoDialog.pictureFile;
            if (picture != null && picture.length() > 0) {
                Luban.get(mActivity)
                        .load(picture)
                        .putGear(3)
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onSuccess(File resultSmallPic) {
                                Uri uri = Uri.fromFile(resultSmallPic);
                                fragmentmyIvUser.setImageURI(uri);
                            }
                        })
                        .launch();
            }
        }
    }

    /**
     * On KitKat and later, the status_view spacer gets full width and StatusBarUtil's status bar
     * height; earlier versions keep the layout's own size. The params are
     * LinearLayout.LayoutParams, so status_view's parent must be a LinearLayout.
     */
    public void setStatusBarHeight(View view, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View mStateView = view.findViewById(R.id.status_view);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    StatusBarUtil.getStatusBarHeight(context));
            mStateView.setLayoutParams(lp);
        }
    }
}
