/*
 * Checks the form fields locally, then sends one of three requests with the stored token: password
 * change, code request or contact change. A non-"200" status becomes an error carrying the
 * server's info text. Each action button is made unclickable while its request runs and becomes
 * clickable again only on failure, because success either closes the page or starts the code
 * countdown. The send-code link stays locked through a 60-second CountDownTimer, which onDestroy
 * cancels. The contact type sent with the code request and with the contact change is read from
 * the radio group at the moment of each call.
 */
package com.calvenix.yanxun.ui.activity.my;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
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
 * Account safety (账号安全): changes the password, and binds a new mobile number or e-mail address
 * with a code sent to it. MyFragment opens it only for users whose "IsJw" flag is not "1".
 * Contact type "1" is the mobile number and "2" the e-mail address, as in the password-reset
 * code request.
 */
public class MySafeActivity extends BaseActivity {

    @InjectView(R.id.commom_iv_back)
    ImageView commomIvBack;
    @InjectView(R.id.commom_iv_title)
    TextView commomIvTitle;
    @InjectView(R.id.mysafe_oldpwd)
    EditText mysafeOldpwd;
    @InjectView(R.id.mysafe_newpwd)
    EditText mysafeNewpwd;
    @InjectView(R.id.mysafe_confirmpwd)
    EditText mysafeConfirmpwd;
    @InjectView(R.id.mysafe_savepwd)
    Button mysafeSavepwd;
    @InjectView(R.id.mysafe_type)
    RadioGroup mysafeType;
    @InjectView(R.id.mysafe_value)
    EditText mysafeValue;
    @InjectView(R.id.mysafe_sendcode)
    TextView mysafeSendcode;
    @InjectView(R.id.mysafe_code)
    EditText mysafeCode;
    @InjectView(R.id.mysafe_password)
    EditText mysafePassword;
    @InjectView(R.id.mysafe_savecontact)
    Button mysafeSavecontact;

    /**
     * Read once in onCreate; it is an empty string when no token is stored.
     */
    private String token;
    /**
     * Set only after a code has been sent; it is null until then.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_safe);
        StatusBarUtil.init(this);
        // Must follow setContentView, because injection looks the views up in the layout just set.
        ButterKnife.inject(this);
        commomIvTitle.setText("账号安全");
        token = SpUtils.getString(this, Constants.KEY_TOKEN, "");
        mysafeType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A value typed for one contact type is cleared when the other type is picked, and
                // the hint follows the new type.
                mysafeValue.setText("");
                mysafeValue.setHint("1".equals(contactType()) ? "请输入新手机号" : "请输入新邮箱");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops a running countdown so that its ticks no longer update the link after the page is
        // gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * "1" while the mobile button is checked, otherwise "2" (e-mail).
     */
    private String contactType() {
        return mysafeType.getCheckedRadioButtonId() == R.id.mysafe_type_email ? "2" : "1";
    }

    @OnClick({R.id.commom_iv_back, R.id.mysafe_savepwd, R.id.mysafe_sendcode, R.id.mysafe_savecontact})
    public void onViewClicked(View view) {
        // The injector sends all four clickable views here, and the id picks the action.
        switch (view.getId()) {
            case R.id.commom_iv_back:
                finish();
                break;
            case R.id.mysafe_savepwd:
                changePassword();
                break;
            case R.id.mysafe_sendcode:
                sendCode();
                break;
            case R.id.mysafe_savecontact:
                saveContact();
                break;
        }
    }

    private void changePassword() {
        // Values are trimmed, so leading or trailing spaces are never part of the password sent.
        String oldpwd = mysafeOldpwd.getText().toString().trim();
        String newpwd = mysafeNewpwd.getText().toString().trim();
        String repwd = mysafeConfirmpwd.getText().toString().trim();
        if (TextUtils.isEmpty(oldpwd)) {
            ToastUtils.showToast("请填写原密码");
            return;
        }
        if (TextUtils.isEmpty(newpwd)) {
            ToastUtils.showToast("请填写新密码");
            return;
        }
        // Checks run in field order and stop at the first failure. The length rule counts the
        // trimmed new password, so "12345" is refused and "123456" passes; the old password has no
        // length check.
        if (newpwd.length() < 6) {
            ToastUtils.showToast("密码长度不能小于6位");
            return;
        }
        if (TextUtils.isEmpty(repwd)) {
            ToastUtils.showToast("请确认密码");
            return;
        }
        // Only the new password is compared with its confirmation, but all three values are still
        // sent.
        if (!newpwd.equals(repwd)) {
            ToastUtils.showToast("两次的密码不一致");
            return;
        }
        // Blocks a second submit while the request runs. Only onError unlocks it, because success
        // closes the page.
        mysafeSavepwd.setClickable(false);
        RetrofitClient.getInstance().getApiService().changeMyPassword(token, oldpwd, newpwd, repwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<TopResponse<Object>, Observable<Object>>() {
                    @Override
                    public Observable<Object> call(TopResponse<Object> response) {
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
                        mysafeSavepwd.setClickable(true);
                        showError(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        ToastUtils.showToast("修改密码成功");
                        finish();
                    }
                });
    }

    private void sendCode() {
        // The type is read now, so switching the radio button after sending changes what
        // saveContact sends along with the code.
        final String type = contactType();
        String value = mysafeValue.getText().toString().trim();
        if (TextUtils.isEmpty(value)) {
            ToastUtils.showToast("1".equals(type) ? "请填写手机号" : "请填写邮箱");
            return;
        }
        // Locked while the request runs and, after a sent code, for the 60 s countdown.
        mysafeSendcode.setClickable(false);
        mysafeSendcode.setTextColor(Color.parseColor("#999999"));
        RetrofitClient.getInstance().getApiService().fetchMyCode(token, type, value)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<TopResponse<Object>, Observable<Object>>() {
                    @Override
                    public Observable<Object> call(TopResponse<Object> response) {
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
                        // A failed request never starts the countdown, so the link is unlocked at
                        // once with its first-time label.
                        unlockSendCode("获取验证码");
                        showError(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        ToastUtils.showToast("发送验证码成功，请注意查收");
                        // Only one timer can run at a time, because the link stays unclickable
                        // until that timer's onFinish.
                        startCountDown();
                    }
                });
    }

    /**
     * Shows "60s再发送" down to "1s再发送", then unlocks the link as "重新发送".
     */
    private void startCountDown() {
        // Runs 60000 ms in 1000 ms steps. Rounding up keeps the first label at 60: with 59980 ms
        // left, (59980 + 999) / 1000 = 60.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mysafeSendcode.setText((millisUntilFinished + 999) / 1000 + "s再发送");
            }

            @Override
            public void onFinish() {
                unlockSendCode("重新发送");
            }
        };
        countDownTimer.start();
    }

    /**
     * Restores the active colour and the clickability that sendCode removed. It is used both on
     * request failure and at the end of the countdown.
     */
    private void unlockSendCode(String text) {
        mysafeSendcode.setText(text);
        mysafeSendcode.setTextColor(Color.parseColor("#6DAB6F"));
        mysafeSendcode.setClickable(true);
    }

    private void saveContact() {
        String type = contactType();
        String value = mysafeValue.getText().toString().trim();
        String code = mysafeCode.getText().toString().trim();
        String password = mysafePassword.getText().toString().trim();
        // Only emptiness is checked here; the code and the login password are judged by the
        // server's reply, whose info text is shown on failure.
        if (TextUtils.isEmpty(value)) {
            ToastUtils.showToast("1".equals(type) ? "请填写手机号" : "请填写邮箱");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToast("请填写验证码");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast("请填写登录密码");
            return;
        }
        // Locked like the password button: it is unlocked on failure, while success closes the
        // page.
        mysafeSavecontact.setClickable(false);
        RetrofitClient.getInstance().getApiService().modifyContact(token, password, type, value, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<TopResponse<Object>, Observable<Object>>() {
                    @Override
                    public Observable<Object> call(TopResponse<Object> response) {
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
                        mysafeSavecontact.setClickable(true);
                        showError(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        ToastUtils.showToast("修改成功");
                        finish();
                    }
                });
    }

    /**
     * When a network is available, the error's own message is shown, which for a rejected reply is
     * the server's info text; otherwise a fixed offline notice is shown.
     */
    private void showError(Throwable e) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(e.getMessage());
        } else {
            ToastUtils.showToast("网络不可用，请检查网络！");
        }
    }
}
