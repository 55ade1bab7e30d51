/*
 * Collects a feedback title, content and contact text and posts them with the stored token.
 * onCreate only binds the views and sets the title; all the work happens in onViewClicked. For the
 * submit button it trims the fields, rejects empty input with a toast, locks the button and sends
 * the request on the io scheduler. The response is unwrapped on the main thread, and a failure
 * re-enables the button and shows the reason.
 */
package com.calvenix.yanxun.ui.activity.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.calvenix.yanxun.R;
import com.calvenix.yanxun.model.bean.TopResponse;
import com.calvenix.yanxun.ui.activity.BaseActivity;
import com.calvenix.yanxun.util.Constants;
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
 * Feedback form (意见反馈), opened from the My tab and from the help list. Title and content are
 * required, the contact line is optional; a successful submit closes the screen.
 */
public class MyIdeaActivity extends BaseActivity {

    @InjectView(R.id.commom_iv_back)
    ImageView commomIvBack;
    @InjectView(R.id.commom_iv_title)
    TextView commomIvTitle;
    @InjectView(R.id.myidea_title)
    EditText myideaTitle;
    @InjectView(R.id.myidea_content)
    EditText myideaContent;
    @InjectView(R.id.myidea_contract)
    EditText myideaContract;
    @InjectView(R.id.myidea_submit)
    Button myideaSubmit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_idea);
        StatusBarUtil.init(this);
        ButterKnife.inject(this);
        commomIvTitle.setText("意见反馈");
    }

    @OnClick({R.id.commom_iv_back, R.id.myidea_submit})
    public void onViewClicked(View view) {
        // Both clickable views share this handler, so the branch is chosen by the view's id.
        switch (view.getId()) {
            case R.id.commom_iv_back:
                finish();
                break;
            case R.id.myidea_submit:
                // Trimming first means input made only of spaces counts as empty and is rejected
                // below.
                String title = myideaTitle.getText().toString().trim();
                String content = myideaContent.getText().toString().trim();
                String contract = myideaContract.getText().toString().trim();
                // Title is checked before content, so when both are empty only the title prompt is
                // shown.
                if (TextUtils.isEmpty(title)) {
                    ToastUtils.showToast("请填写标题");
                    return;
                }
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showToast("请填写反馈内容");
                    return;
                }
                // Disabled until the answer arrives, so one tap sends one feedback.
                myideaSubmit.setClickable(false);
                // The token is read at submit time, so the request uses whatever value is stored
                // when the user taps.
                String token = SpUtils.getString(this, Constants.KEY_TOKEN, "");
                RetrofitClient.getInstance().getApiService().submitFeedback(token, title, content, contract)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap(new Func1<TopResponse<Object>, Observable<Object>>() {
                            @Override
                            public Observable<Object> call(TopResponse<Object> response) {
                                // Any status other than "200" becomes an error carrying the
                                // server's info text. That error takes the onError path, which
                                // unlocks the button.
                                if ("200".equals(response.getStatus())) {
                                    return Observable.just(response.getData());
                                } else {
                                    return Observable.error(new Throwable(response.getInfo()));
                                }
                            }
                        })
                        .subscribe(new Subscriber<Object>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Re-enabling the button first lets the user fix the input or
                                // retry after any failure, whether from the network or the server.
                                myideaSubmit.setClickable(true);
                                // When online, the server or transport message is shown; when
                                // offline, a fixed no-network text is shown instead.
                                if (NetworkUtils.isNetworkAvailable(MyIdeaActivity.this)) {
                                    ToastUtils.showToast(e.getMessage());
                                } else {
                                    ToastUtils.showToast("网络不可用，请检查网络！");
                                }
                            }

                            @Override
                            public void onNext(Object o) {
                                ToastUtils.showToast("提交成功，感谢您的反馈");
                                // The response data is ignored; reaching onNext is the success
                                // signal. Finishing here leaves the button locked, since the
                                // screen is closing.
                                finish();
                            }
                        });
                break;
        }
    }
}
