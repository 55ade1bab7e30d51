package com.calvenix.yanxun.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Base of the app's screens. Holds the list-loading state the screens share (how a result is
 * applied: 1 first load, 2 refresh, 3 load more; pages start at 1) and finishes every open screen
 * when the "exit_app" broadcast is sent on logout.
 */
public class BaseActivity extends AppCompatActivity {

    public static final String ACTION_EXIT_APP = "exit_app";

    protected int loadType;
    protected int loadMode;
    protected int loadState;
    protected int page = 1;
    protected int pageIndex = 1;
    protected int pageNo = 1;

    private final BroadcastReceiver exitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver(exitReceiver, new IntentFilter(ACTION_EXIT_APP));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(exitReceiver);
        super.onDestroy();
    }

    public void hideSoftInput(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
