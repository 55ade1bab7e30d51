/*
 * Runs when MySafeActivity calls ButterKnife.inject(this). inject looks up each view by id in the
 * given source, casts it to its field's type and stores it in the activity's package-visible
 * field. It then gives the back, save-password, send-code and save-contact views listeners that
 * pass the clicked view to onViewClicked, which tells them apart by id. reset nulls the same
 * twelve fields, letting the activity drop its view references.
 */
package com.calvenix.yanxun.ui.activity.my;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calvenix.yanxun.R;

/**
 * Binds MySafeActivity's fields and routes the back, save and send-code views to onViewClicked.
 */
public class MySafeActivity$$ViewInjector implements ButterKnife.Injector<MySafeActivity> {
    /**
     * target is final so the anonymous listeners can capture it. Each lookup's text names the
     * field and method for the failure ButterKnife reports when the id is missing, so every bound
     * id must stay in the activity's layout.
     */
    @Override public void inject(ButterKnife.Finder finder, final MySafeActivity target, Object source) {
        View view;
        // The view variable is reused for each clickable view, because those views need a listener
        // as well as a field.
        view = finder.findRequiredView(source, R.id.commom_iv_back, "field 'commomIvBack' and method 'onViewClicked'");
        target.commomIvBack = (ImageView) view;
        // All four listeners call the same method, and the view id decides the action.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.commomIvTitle = (TextView) finder.findRequiredView(source, R.id.commom_iv_title, "field 'commomIvTitle'");
        target.mysafeOldpwd = (EditText) finder.findRequiredView(source, R.id.mysafe_oldpwd, "field 'mysafeOldpwd'");
        target.mysafeNewpwd = (EditText) finder.findRequiredView(source, R.id.mysafe_newpwd, "field 'mysafeNewpwd'");
        target.mysafeConfirmpwd = (EditText) finder.findRequiredView(source, R.id.mysafe_confirmpwd, "field 'mysafeConfirmpwd'");
        view = finder.findRequiredView(source, R.id.mysafe_savepwd, "field 'mysafeSavepwd' and method 'onViewClicked'");
        target.mysafeSavepwd = (Button) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mysafeType = (RadioGroup) finder.findRequiredView(source, R.id.mysafe_type, "field 'mysafeType'");
        target.mysafeValue = (EditText) finder.findRequiredView(source, R.id.mysafe_value, "field 'mysafeValue'");
        view = finder.findRequiredView(source, R.id.mysafe_sendcode, "field 'mysafeSendcode' and method 'onViewClicked'");
        target.mysafeSendcode = (TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mysafeCode = (EditText) finder.findRequiredView(source, R.id.mysafe_code, "field 'mysafeCode'");
        target.mysafePassword = (EditText) finder.findRequiredView(source, R.id.mysafe_password, "field 'mysafePassword'");
        view = finder.findRequiredView(source, R.id.mysafe_savecontact, "field 'mysafeSavecontact' and method 'onViewClicked'");
        target.mysafeSavecontact = (Button) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    /**
     * Clears every field that inject set and nothing else; the listeners stay on the views.
     */
    @Override public void reset(MySafeActivity target) {
        target.commomIvBack = null;
        target.commomIvTitle = null;
        target.mysafeOldpwd = null;
        target.mysafeNewpwd = null;
        target.mysafeConfirmpwd = null;
        target.mysafeSavepwd = null;
        target.mysafeType = null;
        target.mysafeValue = null;
        target.mysafeSendcode = null;
        target.mysafeCode = null;
        target.mysafePassword = null;
        target.mysafeSavecontact = null;
    }
}
