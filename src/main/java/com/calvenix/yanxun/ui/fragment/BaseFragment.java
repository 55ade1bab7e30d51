package com.calvenix.yanxun.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (HomeActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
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
        
        startActivity(intent);
        if (isFinish) {
            mActivity.finish();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
