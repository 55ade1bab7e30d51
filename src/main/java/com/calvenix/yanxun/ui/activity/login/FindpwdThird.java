/*
 * Final step of password recovery: the user enters a verification code and a new password twice,
 * and the screen sends them to the server. The intent supplies the username and a route flag; on
 * start the screen shows where the code was sent, requests a code at once and starts a 60-second
 * countdown on a background thread. That thread posts tick messages to messageHandler, which
 * updates the resend label on the main thread and re-enables it when the count ends. Text watchers
 * and focus changes show or hide a clear icon beside each field. Saving validates the inputs,
 * calls modifyPassword through RetrofitClient and, on success, opens LoginActivity and finishes.
 */
package com.calvenix.yanxun.ui.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.calvenix.yanxun.R;
import com.calvenix.yanxun.util.NetworkUtils;
import com.calvenix.yanxun.util.RetrofitClient;
import com.calvenix.yanxun.util.StatusBarUtil;
import com.calvenix.yanxun.util.ToastUtils;
import com.calvenix.yanxun.model.bean.TopResponse;
import com.calvenix.yanxun.ui.activity.BaseActivity;

import java.util.HashMap;

import rx.functions.Func1;
import rx.Observable;
import rx.schedulers.Schedulers;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

// 找回密码--设置新密码
public class FindpwdThird extends BaseActivity implements View.OnFocusChangeListener {

    @InjectView(R.id.commom_iv_back)
    ImageView commomIvBack;
    @InjectView(R.id.commom_iv_title)
    TextView commomIvTitle;
    @InjectView(R.id.login_username)
    EditText loginUsername;
    @InjectView(R.id.findpwd_sendmes)
    TextView findpwdSendmes;
    @InjectView(R.id.login_newpwd)
    EditText loginNewpwd;
    @InjectView(R.id.login_confirmpwd)
    EditText loginConfirmpwd;
    @InjectView(R.id.findpwd_savepwd)
    Button findpwdSavepwd;
    @InjectView(R.id.findpwd_username_clear)
    ImageView findpwdUsernameClear;
    @InjectView(R.id.findpwd_newpwd_clear)
    ImageView findpwdNewpwdClear;
    @InjectView(R.id.findpwd_confirmpwd_clear)
    ImageView findpwdConfirmpwdClear;
    @InjectView(R.id.login_comtextview)
    TextView loginComtextview;

    /**
     * Shown when a save starts; it is hidden again on every validation failure, on a request error
     * and on success.
     */
    private ProgressBar progressBar;
    /**
     * Route flag from the intent: "0" selects the email text and email request variant; any other
     * value, including null, takes the mobile branch.
     */
    private String code;
    private String email;
    private String mobile;
    private String username;
    private HashMap<String, String> params;
    /**
     * Message codes switched on in messageHandler.
     */
    private static final int MSG_CODE_SENT = 100;
    private static final int MSG_COUNTDOWN_TICK = 102;
    private static final int MSG_COUNTDOWN_DONE = 103;
    /**
     * Seconds left before a resend is allowed. The countdown thread reads it as its loop
     * condition, while messageHandler decrements it on each tick and restores it to 60 when the
     * count is done.
     */
    private int countdownSeconds = 60;
    private Thread countdownThread;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findpwdthird);
        StatusBarUtil.setStatusBar(this);
        // Must follow setContentView, because inject looks the bound views up in the inflated
        // layout, and must precede any use of those fields.
        ButterKnife.inject(this);
        // The progress bar is not one of the injected fields, so it is looked up directly.
        progressBar = (ProgressBar) findViewById(R.id.loading_login);
        commomIvTitle.setText("设置新密码");
        Intent intent = getIntent();
        code = intent.getStringExtra("code");
        username = intent.getStringExtra("username");
        if ("0".equals(code)) {
            //邮箱
            email = intent.getStringExtra("Email");
            loginComtextview.setText("验证码已发送到您的邮箱：" + email + "中，若没收到邮件，点击获取验证码重新获取");
        } else {
            //手机
            mobile = intent.getStringExtra("Mobile");
            loginComtextview.setText("验证码已发送到您的手机：" + mobile + "中，若没收到短信，点击获取验证码重新获取");
        }
        // The first code is requested as soon as the screen opens.
        requestVerifyCode();
        // The resend label starts disabled and grey and stays so until the countdown's done
        // message re-enables it.
        findpwdSendmes.setClickable(false);
        findpwdSendmes.setTextColor(Color.parseColor("#999999"));
        // Each pass sleeps 999 ms and posts one tick; the decrement happens in the handler, so the
        // loop ends once the handler has counted down to zero. Starting from 60, the labels run
        // from 60s down to 1s, then the done message follows. An interrupt only prints the trace
        // and the loop carries on.
        new Thread() {
            @Override
            public void run() {
                while (countdownSeconds > 0) {
                    try {
                        Thread.sleep(999);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    messageHandler.sendEmptyMessage(MSG_COUNTDOWN_TICK);
                }
                messageHandler.sendEmptyMessage(MSG_COUNTDOWN_DONE);
            }
        }.start();
        // 设置密码不可见
        PasswordTransformationMethod method = PasswordTransformationMethod.getInstance();
        // Both password fields share the singleton transformation, which displays their characters
        // as dots.
        loginNewpwd.setTransformationMethod(method);
        loginConfirmpwd.setTransformationMethod(method);
        loginUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // The clear icon is visible only while the trimmed text is non-empty, so a field
            // holding only spaces shows no icon.
            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(loginUsername.getText().toString().trim())) {
                    findpwdUsernameClear.setVisibility(View.VISIBLE);
                } else {
                    findpwdUsernameClear.setVisibility(View.GONE);
                }
            }
        });
        // Same visibility rule for the new-password field; the confirmation field below follows it
        // too.
        loginNewpwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(loginNewpwd.getText().toString().trim())) {
                    findpwdNewpwdClear.setVisibility(View.VISIBLE);
                } else {
                    findpwdNewpwdClear.setVisibility(View.GONE);
                }
            }
        });
        loginConfirmpwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(loginConfirmpwd.getText().toString().trim())) {
                    findpwdConfirmpwdClear.setVisibility(View.VISIBLE);
                } else {
                    findpwdConfirmpwdClear.setVisibility(View.GONE);
                }
            }
        });
        // The activity itself is the focus listener for all three fields; onFocusChange picks the
        // matching clear icon by view id.
        loginUsername.setOnFocusChangeListener(this);
        loginNewpwd.setOnFocusChangeListener(this);
        loginConfirmpwd.setOnFocusChangeListener(this);
    }

    /**
     * Created with the no-argument constructor while the activity is constructed, so it is bound
     * to the main thread's looper and handleMessage runs where views may be touched.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CODE_SENT:
                    Toast.makeText(FindpwdThird.this, "获取验证码成功", Toast.LENGTH_SHORT).show();
                    break;
                case MSG_COUNTDOWN_TICK:
                    // The post-decrement shows the current value before lowering it: with 60 left,
                    // the label reads "60s再发送" and the field becomes 59.
                    findpwdSendmes.setText(countdownSeconds-- + "s再发送");
                    break;
                case MSG_COUNTDOWN_DONE:
                    findpwdSendmes.setText("重新发送");
                    findpwdSendmes.setTextColor(Color.parseColor("#6DAB6F"));
                    findpwdSendmes.setClickable(true);
                    // Restores the full 60 seconds so the next resend click starts a fresh
                    // countdown.
                    countdownSeconds = 60;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * One handler for all six clickable views, chosen by view id; both the annotation and the
     * injector's listeners lead here.
     */
    @OnClick({R.id.commom_iv_back, R.id.findpwd_username_clear, R.id.findpwd_sendmes, R.id.findpwd_newpwd_clear, R.id.findpwd_confirmpwd_clear, R.id.findpwd_savepwd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.findpwd_sendmes:
                // 获取验证码
                findpwdSendmes.setClickable(false);
                findpwdSendmes.setTextColor(Color.parseColor("#999999"));
                requestVerifyCode();
                new Thread() {
                    @Override
                    public void run() {
                        while (countdownSeconds > 0) {
                            try {
                                Thread.sleep(999);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            messageHandler.sendEmptyMessage(MSG_COUNTDOWN_TICK);
                        }
                        messageHandler.sendEmptyMessage(MSG_COUNTDOWN_DONE);
                    }
                }.start();
                break;
            case R.id.findpwd_username_clear:
                // Setting empty text fires the field's TextWatcher, which then hides this icon.
                loginUsername.setText("");
                break;
            case R.id.findpwd_newpwd_clear:
                loginNewpwd.setText("");
                break;
            case R.id.findpwd_confirmpwd_clear:
                loginConfirmpwd.setText("");
                break;
            case R.id.findpwd_savepwd:
                // 发送修改密码请求
                progressBar.setVisibility(View.VISIBLE);
                String newpwd = loginNewpwd.getText().toString().trim();
                // This local holds the text of the first input field, the verification code; the
                // member code only chooses between the email and mobile routes.
                String verifyCode = loginUsername.getText().toString().trim();
                String repwd = loginConfirmpwd.getText().toString().trim();
                // The request is sent only when every check passes.
                if (validateInputs(newpwd, verifyCode, repwd)) {
                    // The call is subscribed on the io scheduler and its result is delivered on
                    // the main thread, so both the mapping and the subscriber may touch views.
                    RetrofitClient.getInstance().getApiService().modifyPassword(verifyCode, newpwd, repwd)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .flatMap(new Func1<TopResponse<Object>, Observable<Object>>() {
                                @Override
                                public Observable<Object> call(TopResponse<Object> response) {
                                    return mapResponse(response);
                                }

                                private Observable<Object> mapResponse(TopResponse<Object> response) {
                                    // Only a status of exactly "200" counts as success and passes
                                    // the data on; any other status becomes an error whose message
                                    // is the server's info text, which onError shows.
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
                            // With the network down, a fixed message replaces the error text;
                            // either way the progress bar is hidden.
                            if (NetworkUtils.isNetworkAvailable(FindpwdThird.this)) {
                                ToastUtils.showToast(e.getMessage());
                            } else {
                                ToastUtils.showToast("网络不可用，请检查网络！");
                            }
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onNext(Object o) {
                            // On success the bar is hidden, the user is sent to LoginActivity and
                            // this screen is closed.
                            progressBar.setVisibility(View.GONE);
                            ToastUtils.showToast("修改密码成功");
                            Intent intent = new Intent(FindpwdThird.this, LoginActivity.class);
                            startActivity(intent);
                            FindpwdThird.this.finish();
                        }
                    });
                }
                break;
            case R.id.commom_iv_back:
                // Back only closes this screen; no request or countdown is touched.
                this.finish();
                break;
        }
    }

    /**
     * Checks run in a fixed order and only the first failure is reported: code present, new
     * password present, at least 6 characters, confirmation present, the two passwords equal. The
     * inputs arrive trimmed, so "  abc12 " becomes "abc12", length 5, and fails the length check.
     * Every failure shows a toast, hides the progress bar and returns false; true comes only when
     * all checks pass, leaving the bar visible for the request.
     */
    private boolean validateInputs(String newpwd, String code, String repwd) {
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(FindpwdThird.this, "请填写验证码", Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(newpwd)) {
            Toast.makeText(FindpwdThird.this, "请填写新密码", Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.GONE);
        } else if (newpwd.length() < 6) {
            Toast.makeText(FindpwdThird.this, "密码长度不能小于6位", Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(repwd)) {
            Toast.makeText(FindpwdThird.this, "请确认密码", Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.GONE);
        } else if (!newpwd.equals(repwd)) {
            Toast.makeText(FindpwdThird.this, "两次的密码不一致", Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.GONE);
        } else {
            return true;
        }
        return false;
    }

    /**
     * Sends the request without showing progress; success and failure are both reported only by
     * toast, and the countdown runs regardless of the outcome.
     */
    private void requestVerifyCode() {
        // The email route passes "2" to fetchVerificationCode and every other route passes "1". Both send
        // the username taken from the intent.
        if ("0".equals(code)) {
            RetrofitClient.getInstance().getApiService().fetchVerificationCode(username, "2")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(new Func1<TopResponse<Object>, Observable<Object>>() {
                        @Override
                        public Observable<Object> call(TopResponse<Object> response) {
                            return mapResponse(response);
                        }

                        private Observable<Object> mapResponse(TopResponse<Object> response) {
                            // Same status rule as the save request: "200" passes the data on,
                            // anything else becomes an error carrying the server's info text.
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
                    // Same network check as on save, but there is no progress bar to hide here.
                    if (NetworkUtils.isNetworkAvailable(FindpwdThird.this)) {
                        ToastUtils.showToast(e.getMessage());
                    } else {
                        ToastUtils.showToast("网络不可用，请检查网络！");
                    }
                }

                @Override
                public void onNext(Object o) {
                    ToastUtils.showToast("发送验证码成功，请注意查收");
                }
            });
        } else {
            RetrofitClient.getInstance().getApiService().fetchVerificationCode(username, "1")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(new Func1<TopResponse<Object>, Observable<Object>>() {
                        @Override
                        public Observable<Object> call(TopResponse<Object> response) {
                            return mapResponse(response);
                        }

                        private Observable<Object> mapResponse(TopResponse<Object> response) {
                            // Same status mapping as the email branch.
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
                    if (NetworkUtils.isNetworkAvailable(FindpwdThird.this)) {
                        ToastUtils.showToast(e.getMessage());
                    } else {
                        ToastUtils.showToast("网络不可用，请检查网络！");
                    }
                }

                @Override
                public void onNext(Object o) {
                    ToastUtils.showToast("发送验证码成功，请注意查收");
                }
            });
        }
    }

    /**
     * Unlike the text watchers, this check does not trim the text, so a field holding only spaces
     * shows its icon while focused; losing focus always hides the icon.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.login_username:
                if (!TextUtils.isEmpty(loginUsername.getText().toString()) && hasFocus) {
                    findpwdUsernameClear.setVisibility(View.VISIBLE);
                } else {
                    findpwdUsernameClear.setVisibility(View.GONE);
                }
                break;
            case R.id.login_newpwd:
                if (!TextUtils.isEmpty(loginNewpwd.getText().toString()) && hasFocus) {
                    findpwdNewpwdClear.setVisibility(View.VISIBLE);
                } else {
                    findpwdNewpwdClear.setVisibility(View.GONE);
                }
                break;
            case R.id.login_confirmpwd:
                if (!TextUtils.isEmpty(loginConfirmpwd.getText().toString()) && hasFocus) {
                    findpwdConfirmpwdClear.setVisibility(View.VISIBLE);
                } else {
                    findpwdConfirmpwdClear.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        countdownThread = null;
        // Passing null drops every queued message, so countdown messages already waiting are not
        // handled against the destroyed activity's views.
        messageHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
