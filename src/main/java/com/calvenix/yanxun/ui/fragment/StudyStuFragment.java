/*
 * Shows the study screen for the KEY_IS_BJEDU case as two buttons, each opening a course activity.
 * The identity passed to newInstance decides which buttons show: with 1 the district button is
 * hidden, and any other value leaves both visible.
 */
package com.calvenix.yanxun.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.calvenix.yanxun.R;
import com.calvenix.yanxun.config.RmyhApplication;
import com.calvenix.yanxun.ui.activity.study.CourseEduActivity;
import com.calvenix.yanxun.ui.activity.study.CourseUserActivity;
import com.calvenix.yanxun.util.StatusBarUtil;

public class StudyStuFragment extends BaseFragment {

    @InjectView(R.id.city_level)
    Button cityLevel;
    @InjectView(R.id.district_level)
    Button districtLevel;
    private View rootView;
    private int identity;

    /**
     * The argument key is spelled "identiy" and must match the read in onCreateView.
     */
    public static StudyStuFragment newInstance(int identity) {
        Bundle args = new Bundle();
        StudyStuFragment fragment = new StudyStuFragment();
        args.putInt("identiy",identity);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_studystu, container, false);
        ButterKnife.inject(this, rootView);
        setStatusBarPadding(rootView, RmyhApplication.getAppContext());
        // Without arguments, identity stays 0, so both buttons remain visible.
        Bundle b = getArguments();
        if (b!=null){
            identity=b.getInt("identiy");
        }
        if (identity==1){
            districtLevel.setVisibility(View.GONE);
        }
        return rootView;
    }

    /**
     * From API 19, status_view gets the status bar height at full width; below that it keeps its
     * layout size.
     */
    public void setStatusBarPadding(View view, Context context) {
        // The parent of status_view must be a RelativeLayout for these layout params.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View statusBar = view.findViewById(R.id.status_view);
            statusBar.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtil.getStatusBarHeight(context)));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the button fields once the view is torn down.
        ButterKnife.reset(this);
    }

    /**
     * The view injector also sets these listeners. The switch picks the activity by the clicked
     * view's id, and any other id does nothing.
     */
    @OnClick({R.id.city_level, R.id.district_level})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.city_level://面向市
                startActivity(new Intent(mActivity, CourseEduActivity.class));
                break;
            case R.id.district_level://面向区
                startActivity(new Intent(mActivity, CourseUserActivity.class));
                break;
        }
    }
}
