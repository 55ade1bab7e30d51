/*
 * Login screen that collects a username and password, signs in through the API and hands over to
 * the home screen. onCreate inflates the layout, binds the widgets, requests call, storage and
 * camera permissions, and records each grant as a boolean through SpUtils. It also lets text
 * changes and focus decide when each clear icon is visible. The login button trims and checks the
 * input, then calls the login service on an io thread. The response status is turned into either a
 * LoginInfo or an error; on success the session fields are stored and HomeActivity replaces this
 * activity. The call-phone link opens a dialog of two numbers, and their clicks come back to
 * onClick, which opens the dialer.
 */
package com.calvenix.yanxun.ui.activity.login;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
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
import com.calvenix.yanxun.model.bean.LoginInfo;
import com.calvenix.yanxun.model.bean.TopResponse;
import com.calvenix.yanxun.ui.activity.BaseActivity;
import com.calvenix.yanxun.ui.activity.home.HomeActivity;
import com.calvenix.yanxun.util.Constants;
import com.calvenix.yanxun.util.NetworkUtils;
import com.calvenix.yanxun.util.RetrofitClient;
import com.calvenix.yanxun.util.SpUtils;
import com.calvenix.yanxun.util.ToastUtils;
import com.calvenix.yanxun.view.CustomDialog;

import rx.functions.Action1;
import rx.functions.Func1;
import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;

public class LoginActivity extends BaseActivity implements View.OnClickListener,
        View.OnFocusChangeListener {

    @InjectView(R.id.login_username)
    EditText loginUsername;
    @InjectView(R.id.login_username_clear)
    ImageView loginUsernameClear;
    @InjectView(R.id.login_password)
    EditText loginPassword;
    @InjectView(R.id.login_password_clear)
    ImageView loginPasswordClear;
    @InjectView(R.id.login_findpwd)
    TextView loginFindpwd;
    @InjectView(R.id.login_btn_login)
    Button loginBtnLogin;
    @InjectView(R.id.login_callphone)
    TextView loginCallphone;
    @InjectView(R.id.loading_login)
    ProgressBar loadingLogin;
    private static final String pcLoginTip = "请在电脑端登录";
    /**
     * The dialog fields below are built anew on each call-phone click. onClick reads phone1View
     * and phone2View and dismisses callDialog, so the phone ids can only arrive after that dialog
     * exists.
     */
    private View dialogView;
    private TextView phone1View, phone2View;
    private Dialog callDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Must follow setContentView, because the bound fields are found in the layout it
        // inflated.
        ButterKnife.inject(this);

        // requestEach emits one Permission per requested name, so handlePermission runs once for
        // each of the three and stores that result under its own key.
        new RxPermissions(this).requestEach(Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(new Action1<Permission>() {
                    @Override
                    public void call(Permission permission) {
                        handlePermission(permission);
                    }

                    // Each name check writes only its own key. A Permission with any other name
                    // writes nothing. The "call_phone" value stored here is what the call-phone
                    // click reads later.
                    public void handlePermission(Permission permission) {
                        if (permission.name.equals(Manifest.permission.CALL_PHONE)) {//拨打电话
                            if (!permission.granted) {//没有权限
                                SpUtils.putBoolean(LoginActivity.this, "call_phone", false);
                            } else {//有权限
                                SpUtils.putBoolean(LoginActivity.this, "call_phone", true);
                            }
                        }
                        if (permission.name.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {//访问存储
                            if (!permission.granted) {//没有权限
                                SpUtils.putBoolean(LoginActivity.this, "storagb", false);
                            } else {//有权限
                                SpUtils.putBoolean(LoginActivity.this, "storagb", true);
                            }
                        }
                        if (permission.name.equals(Manifest.permission.CAMERA)) {//访问相机
                            if (!permission.granted) {//没有权限
                                SpUtils.putBoolean(LoginActivity.this, "camera", false);
                            } else {//有权限
                                SpUtils.putBoolean(LoginActivity.this, "camera", true);
                            }
                        }
                    }
                });
        // Masks the typed password characters.
        PasswordTransformationMethod method = PasswordTransformationMethod.getInstance();
        loginPassword.setTransformationMethod(method);
        if (loginUsername != null && loginPassword != null) {
            loginUsername.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The text is trimmed before the check, so a field holding only spaces, for
                    // example "   ", counts as empty and keeps the clear icon hidden.
                    String text = loginUsername.getText().toString().trim();
                    if (!TextUtils.isEmpty(text)) {
                        loginUsernameClear.setVisibility(View.VISIBLE);
                    } else {
                        loginUsernameClear.setVisibility(View.GONE);
                    }
                }
            });

            loginPassword.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String text = loginPassword.getText().toString().trim();
                    if (!TextUtils.isEmpty(text)) {
                        loginPasswordClear.setVisibility(View.VISIBLE);
                    } else {
                        loginPasswordClear.setVisibility(View.GONE);
                    }
                }
            });
            // This activity is the focus listener, so the clear icons also depend on focus.
            // Leaving a field hides its icon even if text remains.
            loginUsername.setOnFocusChangeListener(this);
            loginPassword.setOnFocusChangeListener(this);
        }
    }

    /**
     * The same five ids are wired to this method by the injector, which forwards every click here.
     */
    @OnClick({R.id.login_username_clear, R.id.login_password_clear, R.id.login_findpwd, R.id.login_btn_login, R.id.login_callphone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_username_clear:
                loginUsername.setText("");
                break;
            case R.id.login_password_clear:
                loginPassword.setText("");
                break;
            case R.id.login_findpwd:
                startActivity(new Intent(this, FindPwdOne.class));
                break;
            case R.id.login_btn_login:
                // The spinner is shown before validation. checkInput hides it again when it
                // rejects the input, and onError and onLoginSuccess hide it after the request, so
                // each exit path resets it.
                loadingLogin.setVisibility(View.VISIBLE);
                final String username = loginUsername.getText().toString().trim();
                String password = loginPassword.getText().toString().trim();
                if (checkInput(username, password)) {
                    // subscribeOn moves the network call to the io scheduler. observeOn brings the
                    // flatMap and the subscriber back to the main thread, where the views and the
                    // dialog can be touched.
                    RetrofitClient.getInstance().getApiService()
                            .login(username, password)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .flatMap(new Func1<TopResponse<LoginInfo>, Observable<LoginInfo>>() {
                                @Override
                                public Observable<LoginInfo> call(TopResponse<LoginInfo> response) {
                                    return parseResponse(response);
                                }

                                //错误代码处理
                                public Observable<LoginInfo> parseResponse(TopResponse<LoginInfo> response) {
                                    Observable ob;
                                    if ("200".equals(response.getStatus())) {
                                        ob = Observable.just(response.getData());
                                    } else if ("203".equals(response.getStatus())) {
                                        ob = Observable.error(new Throwable(response.getStatus() + response.getInfo()));
                                    } else {
                                        ob = Observable.error(new Throwable(response.getInfo()));
                                    }
                                    return ob;
                                }
                            })
                            .subscribe(new Subscriber<LoginInfo>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Error text is shown only when the network is reachable.
                                    // Otherwise a fixed no-network toast replaces it.
                                    if (NetworkUtils.isNetworkAvailable(LoginActivity.this)) {
                                        //状态码203时弹窗显示提示信息
                                        if (e.getMessage() != null && e.getMessage().startsWith("203")) {
                                            final CustomDialog customDialog = new CustomDialog(LoginActivity.this);
                                            View v = LayoutInflater.from(LoginActivity.this).inflate(R.layout.dialog_play, null, false);
                                            TextView msg = (TextView) v.findViewById(R.id.dialog_play_title);
                                            Button button = (Button) v.findViewById(R.id.dialog_play_confirm);
                                            Button no = (Button) v.findViewById(R.id.dialog_play_canle);
                                            // The cancel button is hidden, so confirm is the only
                                            // way to close the dialog.
                                            no.setVisibility(View.GONE);
                                            // Drops the three-character "203" prefix, so "203abc"
                                            // is shown as "abc".
                                            msg.setText(e.getMessage().substring(3));
                                            button.setText("确定");
                                            customDialog.setCustomView(v);
                                            button.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    customDialog.dismiss();
                                                }
                                            });
                                            customDialog.show();

                                        } else {
                                            ToastUtils.showToast(e.getMessage());
                                        }
                                    } else {
                                        ToastUtils.showToast("网络不可用，请检查网络！");
                                    }
                                    // Runs on every error branch, so the spinner never stays
                                    // visible after a failed request.
                                    loadingLogin.setVisibility(View.GONE);
                                }

                                @Override
                                public void onNext(LoginInfo loginInfo) {
                                    // onLoginSuccess hides the spinner and leaves the screen.
                                    // onCompleted has nothing to add.
                                    onLoginSuccess(loginInfo);
                                }
                            });
                }
                break;
            case R.id.login_callphone:
                // Reads the grant result stored in onCreate. It defaults to false when no result
                // was ever stored, such as when the request has not returned yet.
                if (SpUtils.getBoolean(LoginActivity.this, "call_phone", false)) {
                    //打电话
                    callDialog = new Dialog(LoginActivity.this);
                    callDialog.setTitle("请选择要拨打的电话");
                    dialogView = LayoutInflater.from(LoginActivity.this).inflate(R.layout.activity_login_dialog, null, false);
                    phone1View = (TextView) dialogView.findViewById(R.id.phone1);
                    phone2View = (TextView) dialogView.findViewById(R.id.phone2);
                    // Both numbers are handled by this activity's onClick rather than by
                    // onViewClicked.
                    phone1View.setOnClickListener(this);
                    phone2View.setOnClickListener(this);
                    callDialog.setContentView(dialogView);
                    callDialog.show();
                } else {
                    ToastUtils.showToast("您没有授予打电话权限，请重新登录根据提示授予！！");
                }

                break;
        }
    }


    /**
     * Returns true only when both trimmed values are non-empty. The username is checked first, so
     * when both are empty only the username toast appears. Each rejection also hides the spinner
     * that onViewClicked showed.
     */
    private boolean checkInput(String username, String password) {
        boolean result = true;
        if (TextUtils.isEmpty(username) || username.length() == 0) {
            Toast.makeText(LoginActivity.this, "请填写用户名", Toast.LENGTH_SHORT).show();
            result = false;
            loadingLogin.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(password) || password.length() == 0) {
            Toast.makeText(LoginActivity.this, "请填写密码", Toast.LENGTH_SHORT).show();
            result = false;
            loadingLogin.setVisibility(View.GONE);
        }
        return result;
    }

    /**
     * A clear icon is shown only when its field has focus and non-empty text. This check does not
     * trim, so a focused field holding only spaces still shows its icon.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.login_username:
                if (!TextUtils.isEmpty(loginUsername.getText().toString()) && hasFocus) {
                    loginUsernameClear.setVisibility(View.VISIBLE);
                } else {
                    loginUsernameClear.setVisibility(View.GONE);
                }
                break;
            case R.id.login_password:
                if (!TextUtils.isEmpty(loginPassword.getText().toString()) && hasFocus) {
                    loginPasswordClear.setVisibility(View.VISIBLE);
                } else {
                    loginPasswordClear.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call. The
        // dialog is dismissed first so it is gone when the user returns.
        switch (view.getId()) {
            case R.id.phone1:
                callDialog.dismiss();
                // The number is whatever text the dialog's view shows, so changing that text in
                // the layout changes the number that is dialed.
                Intent intent1 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone1View.getText()));
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent1);
                break;
            case R.id.phone2:
                callDialog.dismiss();
                Intent intent2 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone2View.getText()));
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent2);
                break;
        }
    }

    /**
     * Stores the token under Constants.KEY_TOKEN and the profile and flag values under their keys
     * for the rest of the app to read. It then starts HomeActivity and finishes, so Back does not
     * return to the login screen.
     */
    private void onLoginSuccess(LoginInfo loginInfo) {
        loadingLogin.setVisibility(View.GONE);
        SpUtils.putString(this, Constants.KEY_TOKEN, loginInfo.getToken());
        SpUtils.putString(this, "photo", loginInfo.getPhoto());
        SpUtils.putString(this, "username", loginInfo.getUsername());
        SpUtils.putString(this, "realname", loginInfo.getRealName());
        SpUtils.putString(this, "isuser", loginInfo.getIsUser());
        SpUtils.putString(this, "isyx", loginInfo.getIsYx());
        SpUtils.putString(this, Constants.KEY_IS_JW, loginInfo.getIsJw());
        SpUtils.putString(this, Constants.KEY_IS_BJEDU, loginInfo.getIsBjedu());
        SpUtils.putString(this, Constants.KEY_IS_REGISTER, loginInfo.getIsRegister());

        Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

}
