/*
 * Binds the views of the password-reset layout to FindpwdThird's fields and routes clicks on six
 * of them to its single onViewClicked method. inject looks up each id through the Finder, casts
 * the view to the field's widget type and stores it on the target. reset nulls every field again,
 * so the activity no longer holds the views.
 */
package com.calvenix.yanxun.ui.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calvenix.yanxun.R;

public class FindpwdThird$$ViewInjector implements ButterKnife.Injector<FindpwdThird> {
    /**
     * findRequiredView throws rather than returning null when an id is absent from source, and its
     * message string names the field and method so the failure points at the binding. A cast fails
     * if the layout declares a different widget type than the field.
     */
    @Override public void inject(ButterKnife.Finder finder, final FindpwdThird target, Object source) {
        View view;
        // The view is kept in the local so one lookup serves both the field assignment and the
        // click listener.
        view = finder.findRequiredView(source, R.id.commom_iv_back, "field 'commomIvBack' and method 'onViewClicked'");
        target.commomIvBack = (ImageView) view;
        // Every listener forwards the clicked view itself, so onViewClicked has to tell the six
        // clickable views apart by their id.
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // Views without a click handler are assigned straight from the lookup, with no local.
        target.commomIvTitle = (TextView) finder.findRequiredView(source, R.id.commom_iv_title, "field 'commomIvTitle'");
        target.loginUsername = (EditText) finder.findRequiredView(source, R.id.login_username, "field 'loginUsername'");
        view = finder.findRequiredView(source, R.id.findpwd_sendmes, "field 'findpwdSendmes' and method 'onViewClicked'");
        target.findpwdSendmes = (TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.loginNewpwd = (EditText) finder.findRequiredView(source, R.id.login_newpwd, "field 'loginNewpwd'");
        target.loginConfirmpwd = (EditText) finder.findRequiredView(source, R.id.login_confirmpwd, "field 'loginConfirmpwd'");
        view = finder.findRequiredView(source, R.id.findpwd_savepwd, "field 'findpwdSavepwd' and method 'onViewClicked'");
        target.findpwdSavepwd = (Button) view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.findpwd_username_clear, "field 'findpwdUsernameClear' and method 'onViewClicked'");
        target.findpwdUsernameClear = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.findpwd_newpwd_clear, "field 'findpwdNewpwdClear' and method 'onViewClicked'");
        target.findpwdNewpwdClear = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.findpwd_confirmpwd_clear, "field 'findpwdConfirmpwdClear' and method 'onViewClicked'");
        target.findpwdConfirmpwdClear = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The explanatory text view is bound last; the activity writes the email or mobile message
        // into it in onCreate.
        target.loginComtextview = (TextView) finder.findRequiredView(source, R.id.login_comtextview, "field 'loginComtextview'");
    }

    /**
     * Clears all eleven fields set by inject; the click listeners stay attached to the views
     * themselves.
     */
    @Override public void reset(FindpwdThird target) {
        target.commomIvBack = null;
        target.commomIvTitle = null;
        target.loginUsername = null;
        target.findpwdSendmes = null;
        target.loginNewpwd = null;
        target.loginConfirmpwd = null;
        target.findpwdSavepwd = null;
        target.findpwdUsernameClear = null;
        target.findpwdNewpwdClear = null;
        target.findpwdConfirmpwdClear = null;
        target.loginComtextview = null;
    }


}
