/*
 * Binds the fields of MySettingActivity to views found through the ButterKnife Finder, and sends
 * clicks on five of them (back arrow, two rows, about row, exit button) to the activity's one
 * onViewClicked method. inject must run after the activity's layout is set, because each id is
 * looked up in source. reset sets the same nine fields back to null.
 */
package com.calvenix.yanxun.ui.activity.my;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calvenix.yanxun.R;
import com.suke.widget.SwitchButton;

public class MySettingActivity$$ViewInjector implements ButterKnife.Injector<com.calvenix.yanxun.ui.activity.my.MySettingActivity> {
    /**
     * Each view is found by id in source and cast to the declared type of its field, so an id that
     * points at a view of another type fails here with a ClassCastException. The description
     * string names the field, and the method when there is one, and appears in the error if the
     * view is missing.
     */
    @Override public void inject(ButterKnife.Finder finder, final com.calvenix.yanxun.ui.activity.my.MySettingActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.commom_iv_back, "field 'commomIvBack' and method 'onViewClicked'");
        target.commomIvBack = (ImageView) view;
        // Each listener keeps the final target and passes on the clicked view, so onViewClicked
        // can tell the five views apart by view id.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.commomIvTitle = (TextView) finder.findRequiredView(source, R.id.commom_iv_title, "field 'commomIvTitle'");
        target.tx_version = (TextView) finder.findRequiredView(source, R.id.tx_version, "field 'tx_version'");
        target.mysettingSd = (TextView) finder.findRequiredView(source, R.id.mysetting_sd, "field 'mysettingSd'");
        view = finder.findRequiredView(source, R.id.item1, "field 'item1' and method 'onViewClicked'");
        target.item1 = (RelativeLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The switch is only bound here and gets no click listener; its checked-change listener is
        // set in onCreate.
        target.mysettingButton = (SwitchButton) finder.findRequiredView(source, R.id.mysetting_button, "field 'mysettingButton'");
        view = finder.findRequiredView(source, R.id.item2, "field 'item2' and method 'onViewClicked'");
        target.item2 = (RelativeLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.mysetting_aboutMe, "field 'mysettingAboutMe' and method 'onViewClicked'");
        target.mysettingAboutMe = (RelativeLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.mysetting_exit, "field 'mysettingExit' and method 'onViewClicked'");
        target.mysettingExit = (Button) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    /**
     * Nulls every field that inject assigned. The click listeners stay on the views.
     */
    @Override public void reset(com.calvenix.yanxun.ui.activity.my.MySettingActivity target) {
        target.commomIvBack = null;
        target.commomIvTitle = null;
        target.tx_version = null;
        target.mysettingSd = null;
        target.item1 = null;
        target.mysettingButton = null;
        target.item2 = null;
        target.mysettingAboutMe = null;
        target.mysettingExit = null;
    }
}
