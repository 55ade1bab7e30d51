/*
 * Lists the courses fetched for the CourseIndexInfo passed in the intent and offers a button that
 * opens SelectCourseActivity for the same id and from. onCreate builds the views inside a
 * StateLayout, and every onResume, pull-to-refresh or error-layout tap calls loadCourses.
 * loadCourses fetches on an io thread and fills StudyCourseAdapter on the main thread. Since
 * loading runs in onResume, coming back from SelectCourseActivity refreshes the list. The latest
 * subscription is kept and cancelled in onDestroy.
 */
package com.calvenix.yanxun.ui.activity.study;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.calvenix.yanxun.R;
import com.calvenix.yanxun.util.Constants;
import com.calvenix.yanxun.util.NetworkUtils;
import com.calvenix.yanxun.util.RetrofitClient;
import com.calvenix.yanxun.util.SpUtils;
import com.calvenix.yanxun.util.StatusBarUtil;
import com.calvenix.yanxun.util.ToastUtils;
import com.calvenix.yanxun.config.RmyhApplication;
import com.calvenix.yanxun.model.bean.CourseIndexInfo;
import com.calvenix.yanxun.model.bean.CourseListInfo;
import com.calvenix.yanxun.model.bean.TopResponse;
import com.calvenix.yanxun.ui.activity.BaseActivity;
import com.calvenix.yanxun.ui.adapter.study.StudyCourseAdapter;
import com.calvenix.yanxun.view.StateLayout;

import java.util.List;

import rx.functions.Func1;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 课程列表
 */
public class StudyCourseActivity extends BaseActivity {

    @InjectView(R.id.commom_iv_back)
    ImageView commomIvBack;
    @InjectView(R.id.commom_iv_title)
    TextView commomIvTitle;
    @InjectView(R.id.commom_iv_select)
    ImageView commomIvSelect;
    @InjectView(R.id.studtactivity_rv_course)
    RecyclerView studtactivityRvCourse;

    private StateLayout stateLayout;
    private View rootView;
    private ImageView emptyImage;
    private TextView emptyText;
    private RelativeLayout emptyLayout;
    private SwipeRefreshLayout refreshLayout;
    private StudyCourseAdapter adapter;
    /**
     * Read from the "courseIndexInfo" extra; loadCourses and the select button use it without a
     * null check, so the extra must be present.
     */
    private CourseIndexInfo courseIndexInfo;
    private LinearLayoutManager layoutManager;
    /**
     * Each call to loadCourses overwrites this, so only the most recent load is cancelled in
     * onDestroy.
     */
    private Subscription loadSubscription;

    /**
     * 下拉刷新
     */
    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Reuses the normal load, whose handlers stop the refresh spinner on both success and
            // failure.
            loadCourses();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_studycourse, null, false);
        StatusBarUtil.setStatusBar(this);

        rootView.setVisibility(View.GONE);
        // Must run before commomIvTitle and the other bound fields are used below.
        ButterKnife.inject(this, rootView);

        commomIvTitle.setText("课程");
        courseIndexInfo = (CourseIndexInfo) getIntent().getSerializableExtra("courseIndexInfo");

        commomIvSelect.setVisibility(View.VISIBLE);
        commomIvSelect.setImageResource(R.mipmap.btnselect);

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.activity_studt_refresh);
        emptyImage = (ImageView) rootView.findViewById(R.id.nullContent);
        emptyText = (TextView) rootView.findViewById(R.id.nullContenttext);
        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.common_default);
        refreshLayout.setColorSchemeResources(R.color.theme);
        refreshLayout.setOnRefreshListener(refreshListener);

        stateLayout = new StateLayout(this);
        // Shows loading until the first loadCourses, started in onResume, calls showContentView.
        stateLayout.showLoadingView();
        //设置展示样式
        layoutManager = new LinearLayoutManager(RmyhApplication.getContext());
        studtactivityRvCourse.setLayoutManager(layoutManager);
        adapter = new StudyCourseAdapter();
        studtactivityRvCourse.setAdapter(adapter);

        stateLayout.setContentView(rootView);
        setContentView(stateLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first load happens here rather than in onCreate, and every return to this screen
        // fetches again.
        loadCourses();
    }

    private void loadCourses() {
        // The token is read on each load, so a token saved later is picked up by the next refresh.
        String token = SpUtils.getString(this, Constants.KEY_TOKEN, "");
        loadSubscription = RetrofitClient.getInstance().getApiService()
                .fetchCourseList(token, courseIndexInfo.getId(), courseIndexInfo.getFrom())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<TopResponse<List<CourseListInfo>>, Observable<List<CourseListInfo>>>() {
                    @Override
                    public Observable<List<CourseListInfo>> call(TopResponse<List<CourseListInfo>> listTopResponse) {
                        return unwrap(listTopResponse);
                    }

                    private Observable<List<CourseListInfo>> unwrap(TopResponse<List<CourseListInfo>> response) {
                        // Passes data on only for status "200"; otherwise the info text becomes
                        // the error message seen in onError.
                        return "200".equals(response.getStatus()) ? Observable.just(response.getData()) : Observable.error(new Throwable(response.getInfo()));
                    }
                })
                .subscribe(new Subscriber<List<CourseListInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (NetworkUtils.isNetworkAvailable(StudyCourseActivity.this)) {
                            ToastUtils.showToast(e.getMessage());
                        } else {
                            ToastUtils.showToast("网络不可用，请检查网络！");
                        }
                        // A failed refresh keeps the list already shown; the error layout appears
                        // only when the adapter has no courses.
                        if (adapter.getCourseList().size() == 0) {
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                        }
                        // Stops the pull-to-refresh spinner on failure as well, so it does not
                        // keep spinning after an error.
                        refreshLayout.setRefreshing(false);
                        stateLayout.showContentView();
                        emptyImage.setImageResource(R.mipmap.picsad);
                        emptyText.setText("网络出错了，点击刷新");
                        emptyLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //重新加载操作！！！
                                loadCourses();
                                stateLayout.showLoadingView();
                            }
                        });
                    }

                    @Override
                    public void onNext(List<CourseListInfo> courseInfos) {
                        showCourses(courseInfos);
                    }

                    public void showCourses(List<CourseListInfo> courseInfos) {
                        // An empty list gets no special placeholder here: the error layout is
                        // hidden and the adapter receives the list together with courseIndexInfo.
                        emptyLayout.setVisibility(View.GONE);
                        refreshLayout.setRefreshing(false);
                        adapter.setData(courseInfos, courseIndexInfo);
                        stateLayout.showContentView();
                    }
                });

    }

    @OnClick({R.id.commom_iv_back, R.id.commom_iv_select})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.commom_iv_back:
                finish();
                break;
            case R.id.commom_iv_select:
                // Without an id the tap does nothing; otherwise id and from are passed as the "id"
                // and "from" extras SelectCourseActivity reads.
                if (courseIndexInfo.getId() != null) {
                    Intent intent = new Intent(this, SelectCourseActivity.class);
                    intent.putExtra("id", courseIndexInfo.getId());
                    intent.putExtra("from", courseIndexInfo.getFrom());
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null only if no load has started; otherwise cancels the latest load so its handlers stop
        // receiving results after destroy.
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
        }
    }
}
