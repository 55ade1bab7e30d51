/*
 * Shows a grid of courses fetched with a stored token, with pull-to-refresh, a loading spinner and
 * an empty or error view. onCreate binds views and reads the token once. onResume and the refresh
 * listener call loadCourses, which requests on an IO thread and handles results on the main
 * thread. extractCourses turns a response whose status is not "200" into an error. showCourses and
 * onError then set the adapter, indicators and empty view; onError can also make the empty view a
 * retry button.
 */
package com.calvenix.yanxun.ui.activity.study;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.calvenix.yanxun.R;
import com.calvenix.yanxun.config.RmyhApplication;
import com.calvenix.yanxun.model.bean.CourseIndexInfo;
import com.calvenix.yanxun.model.bean.TopResponse;
import com.calvenix.yanxun.ui.activity.BaseActivity;
import com.calvenix.yanxun.ui.adapter.study.StudyRvAdapterProcess;
import com.calvenix.yanxun.util.Constants;
import com.calvenix.yanxun.util.DeviceUtil;
import com.calvenix.yanxun.util.NetworkUtils;
import com.calvenix.yanxun.util.RetrofitClient;
import com.calvenix.yanxun.util.SpUtils;
import com.calvenix.yanxun.util.StatusBarUtil;
import com.calvenix.yanxun.util.ToastUtils;
import com.calvenix.yanxun.view.AutoLoadRecyclerView;

import java.util.List;

import rx.functions.Func1;
import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class CourseEduActivity extends BaseActivity {
    @InjectView(R.id.commom_iv_back)
    ImageView commomIvBack;
    @InjectView(R.id.commom_iv_title)
    TextView commomIvTitle;
    @InjectView(R.id.commom_iv_select)
    ImageView commomIvSelect;
    @InjectView(R.id.study_rv)
    AutoLoadRecyclerView studyRv;
    @InjectView(R.id.study_refresh)
    SwipeRefreshLayout studyRefresh;
    @InjectView(R.id.nullContent)
    ImageView nullContent;
    @InjectView(R.id.nullContenttext)
    TextView nullContenttext;
    @InjectView(R.id.loading_login)
    ProgressBar loadingLogin;
    /**
     * This is not injected; it is looked up by id after setContentView. It holds the nullContent
     * image and text that the load results rewrite.
     */
    private RelativeLayout emptyView;
    private StudyRvAdapterProcess courseAdapter;
    private String token;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courseedu);
        StatusBarUtil.setTranslucent(this);
        // Injection must follow setContentView so the ids resolve; every annotated field used
        // below stays null without it.
        ButterKnife.inject(this);
        emptyView = (RelativeLayout) findViewById(R.id.common_default);
        commomIvSelect.setVisibility(View.VISIBLE);
        commomIvSelect.setImageResource(R.mipmap.btnselect);
        commomIvTitle.setText("市级课程中心");
        loadingLogin.setVisibility(View.VISIBLE);
        if (DeviceUtil.isTablet(RmyhApplication.getContext())) {//根据判断平板设置3列，手机设置2列
            studyRv.setLayoutManager(new GridLayoutManager(this, 3));
        } else
            studyRv.setLayoutManager(new GridLayoutManager(this, 2));
        courseAdapter = new StudyRvAdapterProcess();
        studyRv.setAdapter(courseAdapter);
        studyRefresh.setColorSchemeResources(R.color.theme);
        studyRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Setting page to 2 keeps the onError retry branch active for loads started by
                // refresh.
                page = 2;
                loadCourses(token);
            }
        });
        page = 1;
        // token is assigned only here and reused by every later load. onResume runs after
        // onCreate, so the first load already sees it.
        token = SpUtils.getString(this, Constants.KEY_TOKEN, "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen resumes, including on return from SelectCourseActivity, so
        // the list is refreshed each time.
        loadCourses(token);

    }

    private void loadCourses(final String token) {
        // flatMap sits after observeOn, so extractCourses and every subscriber callback run on the
        // main thread. Network failures and non-"200" statuses both end in onError.
        RetrofitClient.getInstance().getApiService().fetchBjCourseIndex(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<TopResponse<List<CourseIndexInfo>>, Observable<List<CourseIndexInfo>>>() {
                    @Override
                    public Observable<List<CourseIndexInfo>> call(TopResponse<List<CourseIndexInfo>> listTopResponse) {
                        return extractCourses(listTopResponse);
                    }
                })
                .subscribe(new Subscriber<List<CourseIndexInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (NetworkUtils.isNetworkAvailable(RmyhApplication.getContext())) {
                            // For a non-"200" response this message is the response's info text,
                            // taken from the Throwable built in extractCourses.
                            ToastUtils.showToast(e.getMessage());
                        } else {
                            ToastUtils.showToast("网络不可用，请检查网络！");
                        }
                        studyRefresh.setRefreshing(false);
                        loadingLogin.setVisibility(View.GONE);
                        // The choice uses whatever the adapter already holds. A failed refresh
                        // after a successful load keeps the old courses visible and hides the
                        // empty view.
                        if (courseAdapter.getCourses().size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                        // Page is 1 after onCreate and 2 after a pull-to-refresh. Only then does
                        // the empty view become a retry button, and it reloads with the same token
                        // this request used. The network-error image and text replace whatever the
                        // empty view showed.
                        if (page == 1 || page == 2) {
                            nullContent.setImageResource(R.mipmap.picsad);
                            nullContenttext.setText("网络出错了，点击刷新");
                            emptyView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    loadingLogin.setVisibility(View.VISIBLE);
                                    loadCourses(token);
                                }
                            });

                        }
                    }

                    @Override
                    public void onNext(List<CourseIndexInfo> courseInfos) {
                        showCourses(courseInfos);
                    }
                });

    }

    /**
     * The injector wires these clicks to this method, so the ids here must match the injected
     * click views.
     */
    @OnClick({R.id.commom_iv_back, R.id.commom_iv_select})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.commom_iv_back:
                finish();
                break;
            case R.id.commom_iv_select:
                Intent i = new Intent(this, SelectCourseActivity.class);
                // Select opens SelectCourseActivity with an empty id and a from value of "3".
                i.putExtra("id", "");
                i.putExtra("from", "3");
                startActivity(i);
                break;
        }
    }

    public Observable<List<CourseIndexInfo>> extractCourses(TopResponse<List<CourseIndexInfo>> response) {

        // Putting the literal first means a null status fails the check instead of throwing, so it
        // too becomes an error.
        if (!"200".equals(response.getStatus())) {
            // The Throwable's message is the server's info text, which onError shows as a toast.
            return Observable.error(new Throwable(response.getInfo()));
        }
        return Observable.just(response.getData());
    }

    public void showCourses(List<CourseIndexInfo> courses) {
        // Both branches end the spinner and the refresh animation, whatever the list holds.
        loadingLogin.setVisibility(View.GONE);
        studyRefresh.setRefreshing(false);
        // An empty list also empties the adapter, so a later failed load shows the empty view
        // rather than courses from an earlier load.
        if (courses.size() == 0) {
            courseAdapter.setCourses(courses);
            emptyView.setVisibility(View.VISIBLE);
            nullContent.setImageResource(R.mipmap.piccry);
            nullContenttext.setText("暂无需要学习的课程");
        } else {
            emptyView.setVisibility(View.GONE);
            // Non-empty results replace the adapter's previous list rather than adding to it.
            courseAdapter.setCourses(courses);
        }
    }
}
