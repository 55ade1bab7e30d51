/*
 * Shows one credit record. onCreate reads the saved token and the "recordId" extra and requests
 * the record on the io scheduler. It then unwraps the TopResponse: status "200" passes the data
 * on, and any other status becomes an error that carries the server's info text. On the main
 * thread, showInfo fills the course, credit and time views. An error shows a toast: the server
 * message if the device is online, or a fixed no-network message otherwise.
 */
package com.calvenix.yanxun.ui.activity.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.calvenix.yanxun.R;
import com.calvenix.yanxun.model.bean.MyScoreInfo;
import com.calvenix.yanxun.model.bean.TopResponse;
import com.calvenix.yanxun.ui.activity.BaseActivity;
import com.calvenix.yanxun.util.Constants;
import com.calvenix.yanxun.util.DateUtils;
import com.calvenix.yanxun.util.NetworkUtils;
import com.calvenix.yanxun.util.RetrofitClient;
import com.calvenix.yanxun.util.SpUtils;
import com.calvenix.yanxun.util.StatusBarUtil;
import com.calvenix.yanxun.util.ToastUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * One credit record (学分详情), opened from a course row of the credit list with the extra
 * "recordId".
 */
public class MyScoreTab2Activity extends BaseActivity {

    @InjectView(R.id.commom_iv_back)
    ImageView commomIvBack;
    @InjectView(R.id.commom_iv_title)
    TextView commomIvTitle;
    @InjectView(R.id.myscoretab2_course)
    TextView myscoretab2Course;
    @InjectView(R.id.myscoretab2_credit)
    TextView myscoretab2Credit;
    @InjectView(R.id.myscoretab2_time)
    TextView myscoretab2Time;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_score_tab2);
        StatusBarUtil.init(this);
        // The fields are null until inject runs, so this call must come before the title is set
        // and before any response can reach showInfo.
        ButterKnife.inject(this);
        commomIvTitle.setText("学分详情");
        // If no token is stored, an empty string is sent and the server's error info is toasted.
        String token = SpUtils.getString(this, Constants.KEY_TOKEN, "");
        String recordId = getIntent().getStringExtra("recordId");
        // Because observeOn comes before flatMap, the status check also runs on the main thread.
        RetrofitClient.getInstance().getApiService().fetchScoreInfo(token, recordId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<TopResponse<MyScoreInfo>, Observable<MyScoreInfo>>() {
                    @Override
                    public Observable<MyScoreInfo> call(TopResponse<MyScoreInfo> response) {
                        // The status is compared as a string. "200".equals also sends a null
                        // status to the error branch without a NullPointerException.
                        if ("200".equals(response.getStatus())) {
                            return Observable.just(response.getData());
                        } else {
                            return Observable.error(new Throwable(response.getInfo()));
                        }
                    }
                })
                .subscribe(new Subscriber<MyScoreInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The network state is checked only when the error arrives, so a real
                        // server message is shown only while the device is online.
                        if (NetworkUtils.isNetworkAvailable(MyScoreTab2Activity.this)) {
                            ToastUtils.showToast(e.getMessage());
                        } else {
                            ToastUtils.showToast("网络不可用，请检查网络！");
                        }
                    }

                    @Override
                    public void onNext(MyScoreInfo info) {
                        showInfo(info);
                    }
                });
    }

    /**
     * createtime is Unix seconds, as in the list rows.
     */
    private void showInfo(MyScoreInfo info) {
        // A successful response with no data leaves all three views as the layout built them.
        if (info == null) {
            return;
        }
        myscoretab2Course.setText(info.getCourseName());
        // For example, a credit of 2 is shown as "学分：2分".
        myscoretab2Credit.setText("学分：" + info.getCredit() + "分");
        // If createtime is empty or null, the time view keeps its layout text. A non-empty value
        // is parsed as a long before formatting.
        if (!TextUtils.isEmpty(info.getCreatetime())) {
            myscoretab2Time.setText("获得时间：" + DateUtils.formatDateTime(Long.parseLong(info.getCreatetime())));
        }
    }

    @OnClick(R.id.commom_iv_back)
    public void onViewClicked() {
        finish();
    }
}
