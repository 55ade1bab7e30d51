/*
 * Collects a user name, asks the server for the contacts bound to it, and offers an e-mail route
 * and a mobile route to the next reset step. onViewClicked dispatches the taps. The next button
 * runs loadContact, whose result reaches showRoutes on the main thread. Only showRoutes sets
 * username and contactInfo, which the route taps later read in startThird. Editing the name hides
 * the routes again, so the routes on screen belong to the last successful lookup.
 */
package com.calvenix.yanxun.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.calvenix.yanxun.R;
import com.calvenix.yanxun.model.bean.ContactInfo;
import com.calvenix.yanxun.model.bean.TopResponse;
import com.calvenix.yanxun.ui.activity.BaseActivity;
import com.calvenix.yanxun.util.NetworkUtils;
import com.calvenix.yanxun.util.RetrofitClient;
import com.calvenix.yanxun.util.StatusBarUtil;
import com.calvenix.yanxun.util.ToastUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

// 找回密码--填写用户名，选择找回方式
/**
 * First step of the password reset. The user name is looked up with fetchContact, and the bound
 * e-mail and mobile are offered as the two routes. FindpwdThird then gets "code" ("0" e-mail,
 * "1" mobile), "username" and "Email" or "Mobile".
 */
public class FindPwdOne extends BaseActivity implements View.OnFocusChangeListener {

    @InjectView(R.id.commom_iv_back)
    ImageView commomIvBack;
    @InjectView(R.id.commom_iv_title)
    TextView commomIvTitle;
    @InjectView(R.id.login_username)
    EditText loginUsername;
    @InjectView(R.id.findpwd_username_clear)
    ImageView findpwdUsernameClear;
    @InjectView(R.id.findpwd_next)
    Button findpwdNext;
    @InjectView(R.id.findpwd_contact)
    LinearLayout findpwdContact;
    @InjectView(R.id.findpwd_email)
    TextView findpwdEmail;
    @InjectView(R.id.findpwd_mobile)
    TextView findpwdMobile;
    @InjectView(R.id.loading_login)
    ProgressBar loadingLogin;

    /** The name the shown contact belongs to; the routes use it, not the field's current text. */
    private String username;
    /**
     * Contacts from the last lookup that had at least one route; read when a route is tapped.
     */
    private ContactInfo contactInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pwd_one);
        StatusBarUtil.setStatusBar(this);
        ButterKnife.inject(this);
        commomIvTitle.setText("找回密码");
        loginUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon follows whether the trimmed text is non-empty, so text of only
                // spaces hides it.
                if (!TextUtils.isEmpty(loginUsername.getText().toString().trim())) {
                    findpwdUsernameClear.setVisibility(View.VISIBLE);
                } else {
                    findpwdUsernameClear.setVisibility(View.GONE);
                }
                // The routes shown belong to the name that was looked up, so editing hides them.
                findpwdContact.setVisibility(View.GONE);
            }
        });
        // Focus changes also switch the clear icon, see onFocusChange.
        loginUsername.setOnFocusChangeListener(this);
    }

    @OnClick({R.id.commom_iv_back, R.id.findpwd_username_clear, R.id.findpwd_next, R.id.findpwd_email, R.id.findpwd_mobile})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.commom_iv_back:
                finish();
                break;
            case R.id.findpwd_username_clear:
                // Clearing the text fires the watcher, which hides the icon and the routes.
                loginUsername.setText("");
                break;
            case R.id.findpwd_next:
                // Trimmed so a name of only spaces gets the prompt instead of being sent.
                String name = loginUsername.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showToast("请填写用户名");
                } else {
                    loadContact(name);
                }
                break;
            // Each route passes its own code together with the contact value under its own key.
            case R.id.findpwd_email:
                // 邮箱
                startThird("0", "Email", contactInfo.getEmail());
                break;
            case R.id.findpwd_mobile:
                // 手机
                startThird("1", "Mobile", contactInfo.getMobile());
                break;
        }
    }

    /**
     * Sends the name that was looked up rather than the field's current text, plus the contact
     * value under key, e.g. "Mobile" with the bound number.
     */
    private void startThird(String code, String key, String value) {
        Intent intent = new Intent(this, FindpwdThird.class);
        intent.putExtra("code", code);
        intent.putExtra("username", username);
        intent.putExtra(key, value);
        startActivity(intent);
    }

    private void loadContact(final String name) {
        loadingLogin.setVisibility(View.VISIBLE);
        // Stays disabled until onNext or onError runs, so repeated taps do not start overlapping
        // lookups.
        findpwdNext.setClickable(false);
        RetrofitClient.getInstance().getApiService().fetchContact(name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<TopResponse<ContactInfo>, Observable<ContactInfo>>() {
                    @Override
                    public Observable<ContactInfo> call(TopResponse<ContactInfo> response) {
                        if ("200".equals(response.getStatus())) {
                            return Observable.just(response.getData());
                        } else {
                            return Observable.error(new Throwable(response.getInfo()));
                        }
                    }
                })
                .subscribe(new Subscriber<ContactInfo>() {
                    // The UI is restored in onNext or onError, so nothing is left to do on
                    // completion.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingLogin.setVisibility(View.GONE);
                        findpwdNext.setClickable(true);
                        // With a network, the server or transport message is shown; without one, a
                        // fixed no-network message replaces it.
                        if (NetworkUtils.isNetworkAvailable(FindPwdOne.this)) {
                            ToastUtils.showToast(e.getMessage());
                        } else {
                            ToastUtils.showToast("网络不可用，请检查网络！");
                        }
                    }

                    @Override
                    public void onNext(ContactInfo info) {
                        loadingLogin.setVisibility(View.GONE);
                        findpwdNext.setClickable(true);
                        // Passes the name that was sent, so later edits to the field cannot change
                        // which account the routes belong to.
                        showRoutes(name, info);
                    }
                });
    }

    /**
     * Offers only the routes that have a value; with neither, the user is told so.
     */
    private void showRoutes(String name, ContactInfo info) {
        // Null data counts as having neither route.
        boolean hasEmail = info != null && !TextUtils.isEmpty(info.getEmail());
        boolean hasMobile = info != null && !TextUtils.isEmpty(info.getMobile());
        if (!hasEmail && !hasMobile) {
            ToastUtils.showToast("该账号未绑定邮箱或手机，请联系管理员");
            return;
        }
        // Stored only after the check, so a lookup with no routes leaves the previous contact as
        // it was.
        username = name;
        contactInfo = info;
        // Both rows get their visibility set on every call, so a row from an earlier lookup cannot
        // stay on screen; e.g. an account with only an e-mail shows just the e-mail row.
        findpwdEmail.setVisibility(hasEmail ? View.VISIBLE : View.GONE);
        findpwdMobile.setVisibility(hasMobile ? View.VISIBLE : View.GONE);
        if (hasEmail) {
            findpwdEmail.setText("通过邮箱找回：" + info.getEmail());
        }
        if (hasMobile) {
            findpwdMobile.setText("通过手机找回：" + info.getMobile());
        }
        findpwdContact.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Unlike the watcher, this tests the untrimmed text, and the icon also hides whenever the
        // field loses focus.
        if (!TextUtils.isEmpty(loginUsername.getText().toString()) && hasFocus) {
            findpwdUsernameClear.setVisibility(View.VISIBLE);
        } else {
            findpwdUsernameClear.setVisibility(View.GONE);
        }
    }
}
