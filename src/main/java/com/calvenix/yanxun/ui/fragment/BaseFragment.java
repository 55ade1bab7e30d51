package com.calvenix.yanxun.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.aa;
import android.support.v4.app.Fragment;

import com.calvenix.yanxun.ui.activity.home.HomeActivity;

public class BaseFragment extends Fragment {

    public HomeActivity mActivity;
    public int loadType = 0;
    public final int TYPE_INIT = 1;
    public final int TYPE_REFRESH = 2;
    public final int TYPE_LOAD_MORE = 3;


    public int startPage = 1;
    public int pageStep = 1;

    public BaseFragment() {
    }

    @Override
    public void b(@aa Bundle savedInstanceState) {
        super.b(savedInstanceState);
    }

    @Override
    public void a(Context context) {
        super.a(context);
        mActivity = (HomeActivity) context;
    }

    @Override
    public void g() {
        super.g();
        mActivity = null;
    }

    public void launchActivity(Class<?> clazz) {
        launchActivity(clazz, false, null);
    }

    public void launchActivity(Class<?> clazz, boolean isFinish) {
        launchActivity(clazz, isFinish, null);
    }

    public void launchActivity(Class<?> clazz, boolean isFinish, Bundle param) {
        Intent intent = new Intent(mActivity, clazz);
        if (null != param) {
            intent.putExtras(param);
        }
        
        a(intent);
        if (isFinish) {
            mActivity.finish();
        }
    }


    @Override
    public void L() {
        super.L();
    }

    @Override
    public void M() {
        super.M();
    }

}
