/*
 * Binds the login screen's widgets into a LoginActivity and routes their clicks to it. inject
 * looks up each view by id in the source, casts it into the matching field of the target, and
 * gives five of them a click listener that forwards to target.onViewClicked. reset nulls the same
 * eight fields again. Each lookup passes a description naming the field and method, which
 * findRequiredView uses to report a view that is absent from the layout.
 */
package com.calvenix.yanxun.ui.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calvenix.yanxun.R;

public class LoginActivity$$ViewInjector implements ButterKnife.Injector<LoginActivity> {
  /**
   * target is final so that each anonymous listener can capture it. Every listener passes the
   * clicked view along unchanged, so onViewClicked has to tell the five widgets apart by view id.
   */
  @Override public void inject(ButterKnife.Finder finder, final LoginActivity target, Object source) {
    target.loginUsername = (EditText) finder.findRequiredView(source, R.id.login_username, "field 'loginUsername'");
    // One local is reused for each widget that needs both a field assignment and a listener, so
    // the lookup happens once per id.
    View view;
    view = finder.findRequiredView(source, R.id.login_username_clear, "field 'loginUsernameClear' and method 'onViewClicked'");
    target.loginUsernameClear = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.onViewClicked(view);
        }
      });
    target.loginPassword = (EditText) finder.findRequiredView(source, R.id.login_password, "field 'loginPassword'");
    view = finder.findRequiredView(source, R.id.login_password_clear, "field 'loginPasswordClear' and method 'onViewClicked'");
    target.loginPasswordClear = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.onViewClicked(view);
        }
      });
    view = finder.findRequiredView(source, R.id.login_findpwd, "field 'loginFindpwd' and method 'onViewClicked'");
    target.loginFindpwd = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.onViewClicked(view);
        }
      });
    view = finder.findRequiredView(source, R.id.login_btn_login, "field 'loginBtnLogin' and method 'onViewClicked'");
    target.loginBtnLogin = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.onViewClicked(view);
        }
      });
    view = finder.findRequiredView(source, R.id.login_callphone, "field 'loginCallphone' and method 'onViewClicked'");
    target.loginCallphone = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.onViewClicked(view);
        }
      });
    // The progress bar only gets a field and no listener, because the activity just shows and
    // hides it.
    target.loadingLogin = (ProgressBar) finder.findRequiredView(source, R.id.loading_login, "field 'loadingLogin'");
  }

  /**
   * Clears exactly the eight fields that inject sets. The click listeners already attached to
   * those views are left in place.
   */
  @Override public void reset(LoginActivity target) {
    target.loginUsername = null;
    target.loginUsernameClear = null;
    target.loginPassword = null;
    target.loginPasswordClear = null;
    target.loginFindpwd = null;
    target.loginBtnLogin = null;
    target.loginCallphone = null;
    target.loadingLogin = null;
  }
}
