/*
 * Binds FindPwdOne's nine views by id into its fields and gives the back, clear, next, e-mail and
 * mobile views one shared click listener. That listener passes the clicked view on, so
 * onViewClicked tells the five apart by id. reset nulls the fields.
 */
package com.calvenix.yanxun.ui.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calvenix.yanxun.R;

public class FindPwdOne$$ViewInjector implements ButterKnife.Injector<FindPwdOne> {
    @Override
    public void inject(ButterKnife.Finder finder, final FindPwdOne target, Object source) {
        View view;
        // One listener serves all five clickable views; its view argument carries which one was
        // tapped.
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View clicked) {
                target.onViewClicked(clicked);
            }
        };
        view = finder.findRequiredView(source, R.id.commom_iv_back, "field 'commomIvBack' and method 'onViewClicked'");
        target.commomIvBack = (ImageView) view;
        view.setOnClickListener(listener);
        target.commomIvTitle = (TextView) finder.findRequiredView(source, R.id.commom_iv_title, "field 'commomIvTitle'");
        // Views without a click handler are cast and stored directly.
        target.loginUsername = (EditText) finder.findRequiredView(source, R.id.login_username, "field 'loginUsername'");
        view = finder.findRequiredView(source, R.id.findpwd_username_clear, "field 'findpwdUsernameClear' and method 'onViewClicked'");
        target.findpwdUsernameClear = (ImageView) view;
        view.setOnClickListener(listener);
        view = finder.findRequiredView(source, R.id.findpwd_next, "field 'findpwdNext' and method 'onViewClicked'");
        target.findpwdNext = (Button) view;
        view.setOnClickListener(listener);
        // The container holding both routes; the activity shows and hides it as a whole.
        target.findpwdContact = (LinearLayout) finder.findRequiredView(source, R.id.findpwd_contact, "field 'findpwdContact'");
        view = finder.findRequiredView(source, R.id.findpwd_email, "field 'findpwdEmail' and method 'onViewClicked'");
        target.findpwdEmail = (TextView) view;
        view.setOnClickListener(listener);
        view = finder.findRequiredView(source, R.id.findpwd_mobile, "field 'findpwdMobile' and method 'onViewClicked'");
        target.findpwdMobile = (TextView) view;
        view.setOnClickListener(listener);
        // Every lookup is required, so a layout missing any of these ids fails at binding time
        // instead of leaving a null field.
        target.loadingLogin = (ProgressBar) finder.findRequiredView(source, R.id.loading_login, "field 'loadingLogin'");
    }

    @Override
    public void reset(FindPwdOne target) {
        // Clears every field assigned in inject, so the activity keeps no view references.
        target.commomIvBack = null;
        target.commomIvTitle = null;
        target.loginUsername = null;
        target.findpwdUsernameClear = null;
        target.findpwdNext = null;
        target.findpwdContact = null;
        target.findpwdEmail = null;
        target.findpwdMobile = null;
        target.loadingLogin = null;
    }
}
