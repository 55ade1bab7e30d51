/*
 * Shows a list of courses the user can pick and sends the picks to the server. onCreate reads the
 * id and from extras and the saved token, then starts one of two RxJava loads: the full list when
 * from is "3", otherwise a list filtered by id and from. Both loads run the request on an io
 * thread, turn the TopResponse into its data or an error carrying its info text, and then either
 * fill the SelectCourseAdapter or show a tappable error layout. The add button sends the adapter's
 * selected ids with the same token, id and from, and closes the screen on success.
 */
package com.calvenix.yanxun.ui.activity.study;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.calvenix.yanxun.model.bean.CourseAllInfo;
import com.calvenix.yanxun.model.bean.TopResponse;
import com.calvenix.yanxun.ui.activity.BaseActivity;
import com.calvenix.yanxun.ui.adapter.study.SelectCourseAdapter;
import com.calvenix.yanxun.view.StateLayout;

import java.util.List;

import rx.functions.Func1;
import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class SelectCourseActivity extends BaseActivity {


    @InjectView(R.id.commom_iv_back)
    ImageView commomIvBack;
    @InjectView(R.id.commom_iv_title)
    TextView commomIvTitle;
    @InjectView(R.id.selectcourse)
    RecyclerView selectcourse;
    @InjectView(R.id.selectcourse_add)
    TextView selectcourseAdd;
    /**
     * Pieces of the placeholder inside rootView; both the empty-list branch and the error branch
     * rewrite their image and text.
     */
    private ImageView emptyImage;
    private TextView emptyText;
    private RelativeLayout emptyLayout;
    /**
     * Holds rootView as its content; showLoadingView is called before a request and
     * showContentView once it ends either way.
     */
    private StateLayout stateLayout;
    private SelectCourseAdapter adapter;
    /**
     * Token, id and from are kept in fields so retry handlers and chooseCourses reuse the values
     * read in onCreate.
     */
    private String token;
    private String courseId;
    private String courseFrom;

    /**
     * Set only when the adapter's selection text is non-empty, to that text minus its last
     * character.
     */
    private String selectedIds;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent because it is handed to stateLayout at the end instead of
        // being set as the content directly.
        View rootView = LayoutInflater.from(this).inflate(R.layout.activity_selectcourse, null, false);
        StatusBarUtil.setStatusBar(this);
        // Injects against rootView because the layout is not the content view yet; the @InjectView
        // fields stay null until this call.
        ButterKnife.inject(this, rootView);
        rootView.setVisibility(View.GONE);
        emptyImage = (ImageView) rootView.findViewById(R.id.nullContent);
        emptyText = (TextView) rootView.findViewById(R.id.nullContenttext);
        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.common_default);
        stateLayout = new StateLayout(this);
        // Stays on loading until a load's onNext or onError calls showContentView.
        stateLayout.showLoadingView();
        commomIvTitle.setText("选课中心");

        Intent intent = getIntent();
        courseId = intent.getStringExtra("id");
        courseFrom = intent.getStringExtra("from");

        // Falls back to an empty string when no token is saved, and that value is sent as is.
        token = SpUtils.getString(this, Constants.KEY_TOKEN, "");



        // Any value other than "3", null included, goes to the filtered load, since
        // "3".equals(null) is false.
        if ("3".equals(courseFrom)) {
            loadAllCourses(token);
        } else {
            loadSelectedCourses(token, courseId, courseFrom);

        }

        // The adapter is set after the request starts but before any result is handled: results
        // arrive on the main thread, which onCreate holds until it returns.
        selectcourse.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SelectCourseAdapter();
        selectcourse.setAdapter(adapter);


        stateLayout.setContentView(rootView);
        // The window shows stateLayout, with rootView inside it, not the inflated layout itself.
        setContentView(stateLayout);
    }

    /**
     * Fetches the full course list. Retrying from the error view calls this again with the same
     * token.
     */
    private void loadAllCourses(final String token) {
        // The flatMap sits after observeOn, so unwrapping also runs on the main thread; a
        // non-"200" status becomes onError, so server rejections and network failures reach the
        // same handler.
        RetrofitClient.getInstance().getApiService()
                .fetchBjCourseList(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<TopResponse<List<CourseAllInfo>>, Observable<List<CourseAllInfo>>>() {
                    @Override
                    public Observable<List<CourseAllInfo>> call(TopResponse<List<CourseAllInfo>> listTopResponse) {
                        return unwrap(listTopResponse);
                    }

                    private Observable<List<CourseAllInfo>> unwrap(TopResponse<List<CourseAllInfo>> response) {
                        // For example, status "200" with an empty data list emits that list and
                        // onNext shows the no-course state; any other status with info "busy"
                        // calls onError with message "busy".
                        return "200".equals(response.getStatus()) ? Observable.just(response.getData()) : Observable.error(new Throwable(response.getInfo()));
                    }
                })
                .subscribe(new Subscriber<List<CourseAllInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Toasts the server or exception message when a network is present,
                        // otherwise a fixed no-network message.
                        if (NetworkUtils.isNetworkAvailable(SelectCourseActivity.this)) {
                            ToastUtils.showToast(e.getMessage());
                        } else {
                            ToastUtils.showToast("网络不可用，请检查网络！");
                        }
                        // A failed reload keeps courses already shown; the error layout is
                        // revealed only when the adapter holds none.
                        if (adapter.getCourses().size() == 0) {
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                        }
                        stateLayout.showContentView();
                        emptyImage.setImageResource(R.mipmap.picsad);
                        emptyText.setText("网络出错了，点击刷新");
                        // Tapping the error layout retries with the same token and shows loading
                        // again; each failure replaces this listener with a fresh one.
                        emptyLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadAllCourses(token);
                                stateLayout.showLoadingView();
                            }
                        });
                    }

                    @Override
                    public void onNext(List<CourseAllInfo> courses) {
                        showCourses(courses);
                    }

                    // An empty list hides the RecyclerView and the add button and shows the
                    // no-course placeholder; a non-empty list shows both and hides the
                    // placeholder. The adapter receives the list either way.
                    public void showCourses(List<CourseAllInfo> courses) {
                        if (courses.size() == 0) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            emptyImage.setImageResource(R.mipmap.piccry);
                            emptyText.setText("暂无选修课可以学习");
                            selectcourse.setVisibility(View.GONE);
                            selectcourseAdd.setVisibility(View.GONE);
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                            selectcourse.setVisibility(View.VISIBLE);
                            selectcourseAdd.setVisibility(View.VISIBLE);
                        }
                        adapter.setCourses(courses);
                        stateLayout.showContentView();
                    }
                });
    }

    /**
     * Same flow as loadAllCourses but calls fetchAllCourses with courseId and courseFrom, and the
     * retry reuses all three arguments it was given.
     */
    private void loadSelectedCourses(final String token, final String courseId, final String courseFrom) {
        RetrofitClient.getInstance().getApiService()
                .fetchAllCourses(token, courseId, courseFrom)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<TopResponse<List<CourseAllInfo>>, Observable<List<CourseAllInfo>>>() {
                    @Override
                    public Observable<List<CourseAllInfo>> call(TopResponse<List<CourseAllInfo>> listTopResponse) {
                        return unwrap(listTopResponse);
                    }

                    private Observable<List<CourseAllInfo>> unwrap(TopResponse<List<CourseAllInfo>> response) {
                        return "200".equals(response.getStatus()) ? Observable.just(response.getData()) : Observable.error(new Throwable(response.getInfo()));
                    }
                })
                .subscribe(new Subscriber<List<CourseAllInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (NetworkUtils.isNetworkAvailable(SelectCourseActivity.this)) {
                            ToastUtils.showToast(e.getMessage());
                        } else {
                            ToastUtils.showToast("网络不可用，请检查网络！");
                        }
                        // As in the full-list load, earlier results stay visible and the error
                        // layout shows only when the adapter is empty.
                        if (adapter.getCourses().size() == 0) {
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                        }
                        stateLayout.showContentView();
                        emptyImage.setImageResource(R.mipmap.picsad);
                        emptyText.setText("网络出错了，点击刷新");
                        emptyLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //重新加载操作
                                loadSelectedCourses(token, courseId, courseFrom);
                                stateLayout.showLoadingView();
                            }
                        });
                    }

                    @Override
                    public void onNext(List<CourseAllInfo> courses) {
                        showCourses(courses);
                    }

                    // Same empty and non-empty handling as the full-list load, so the add button
                    // is hidden whenever there is nothing to pick.
                    public void showCourses(List<CourseAllInfo> courses) {
                        if (courses.size() == 0) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            emptyImage.setImageResource(R.mipmap.piccry);
                            emptyText.setText("暂无选修课可以学习");
                            selectcourse.setVisibility(View.GONE);
                            selectcourseAdd.setVisibility(View.GONE);
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                            selectcourse.setVisibility(View.VISIBLE);
                            selectcourseAdd.setVisibility(View.VISIBLE);
                        }
                        adapter.setCourses(courses);
                        stateLayout.showContentView();
                    }
                });
    }

    /**
     * Wired to the back icon and the add button; the switch tells them apart by view id.
     */
    @OnClick({R.id.commom_iv_back, R.id.selectcourse_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.commom_iv_back:
                finish();
                break;
            case R.id.selectcourse_add:
                // The adapter's selection is read as text whose last character is dropped below,
                // e.g. "12,15," is sent as "12,15".
                String pickedIds = adapter.selectedIds.toString();
                // Empty text means nothing was picked, so no request is made and a hint toast is
                // shown instead.
                if (pickedIds.length() > 0) {
                    // drop the trailing separator
                    selectedIds = pickedIds.substring(0, pickedIds.length() - 1);

                    // Sends the picks with the same token, courseId and courseFrom that were used
                    // for loading.
                    RetrofitClient.getInstance().getApiService()
                            .chooseCourses(token, courseId, courseFrom, selectedIds)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .flatMap(new Func1<TopResponse<Object>, Observable<Object>>() {
                                @Override
                                public Observable<Object> call(TopResponse<Object> topResponse) {
                                    return unwrap(topResponse);
                                }

                                public Observable<Object> unwrap(TopResponse<Object> response) {
                                    // Succeeds only on status "200"; onNext ignores the returned
                                    // data.
                                    return "200".equals(response.getStatus()) ? Observable.just(response.getData()) : Observable.error(new Throwable(response.getInfo()));
                                }
                            })
                            .subscribe(new Subscriber<Object>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Unlike the loads, there is no network check here: the
                                    // message is toasted as is and the screen stays open.
                                    ToastUtils.showToast(e.getMessage());
                                }

                                @Override
                                public void onNext(Object o) {
                                    // Closing returns to StudyCourseActivity, whose onResume loads
                                    // its list again and so shows the new picks.
                                    ToastUtils.showToast("选课成功");
                                    finish();
                                }
                            });
                } else {
                    ToastUtils.showToast("您未选择新课程");
                }

                break;
        }
    }

}
