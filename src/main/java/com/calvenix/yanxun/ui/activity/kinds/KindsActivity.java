/*
 * Shows a paged course list in one of four modes chosen by the "where" extra: pending courses, two
 * fixed course groups, or the single class named by classId under the given title. Every load
 * (first open, pull-to-refresh, scroll-triggered load-more or a sort tap) goes through
 * loadPendingCourses or loadCourses. Each fetches one page on an IO thread, turns a status other
 * than "200" into an error, and then replaces or appends the adapter items. The inherited loadMode
 * (1 for first or reset, 2 for refresh, 3 for load-more) and pageIndex tell the shared result
 * handlers which to do. loadFinished stops further requests once the end of the list is reached,
 * so callers set these three fields before they start a load.
 */
package com.calvenix.yanxun.ui.activity.kinds;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.calvenix.yanxun.R;
import com.calvenix.yanxun.config.RmyhApplication;
import com.calvenix.yanxun.model.bean.SearchInfo;
import com.calvenix.yanxun.model.bean.TopResponse;
import com.calvenix.yanxun.ui.activity.BaseActivity;
import com.calvenix.yanxun.ui.adapter.kinds.KindsItemAdapter;
import com.calvenix.yanxun.util.Constants;
import com.calvenix.yanxun.util.NetworkUtils;
import com.calvenix.yanxun.util.RetrofitClient;
import com.calvenix.yanxun.util.SpUtils;
import com.calvenix.yanxun.util.StatusBarUtil;
import com.calvenix.yanxun.util.ToastUtils;
import com.calvenix.yanxun.view.AutoLoadRecyclerView;

import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.functions.Func1;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class KindsActivity extends BaseActivity {

    @InjectView(R.id.commom_iv_back)
    ImageView commomIvBack;
    @InjectView(R.id.commom_iv_title)
    TextView commomIvTitle;
    @InjectView(R.id.questionfragment_rv)
    AutoLoadRecyclerView questionfragmentRv;
    @InjectView(R.id.fragment_ques_refresh)
    SwipeRefreshLayout fragment_ques_refresh;
    @InjectView(R.id.common_default)
    RelativeLayout common_default;
    @InjectView(R.id.nullContent)
    ImageView nullContent;
    @InjectView(R.id.nullContenttext)
    TextView nullContenttext;
    @InjectView(R.id.loading_login)
    ProgressBar loading_login;
    @InjectView(R.id.loading)
    ProgressBar loading;
    @InjectView(R.id.base_menu_load)
    LinearLayout base_menu_load;
    @InjectView(R.id.item_textview)
    TextView itemTextview;
    @InjectView(R.id.base_menu_bottom)
    LinearLayout base_menu_bottom;
    @InjectView(R.id.kinds_all)
    TextView kindsAll;
    @InjectView(R.id.kinds_click)
    TextView kindsClick;
    @InjectView(R.id.kinds_iv_click)
    ImageView kindsIvClick;
    @InjectView(R.id.isshow)
    LinearLayout isshow;
    @InjectView(R.id.isshowview)
    View isshowview;
    /**
     * Set when a page comes back with fewer than 10 items, or when a load-more page is empty.
     * While it is true, both loaders skip the request and only clear the list's loading flag.
     * Refresh, resetListState and every error clear it again.
     */
    private boolean loadFinished = false;
    /**
     * Mode 1 to 4 from the "where" extra. Any other value, including the default 0, matches no
     * case, so no load starts and the spinner shown in onCreate stays up.
     */
    private int where;
    private String title;
    private KindsItemAdapter kindsAdapter;
    private String classId;
    /**
     * Picks the direction of the next sort tap: false sends sort "2" with the down icon, true
     * sends "1" with the up icon.
     */
    private boolean sortDescending = false;
    // The sort last sent; pull-to-refresh and load-more keep it.
    private String currentSort = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kinds);
        StatusBarUtil.setStatusBar(this);
        ButterKnife.inject(this);
        Intent intent = getIntent();
        where = intent.getIntExtra("where", 0);
        classId = intent.getStringExtra("classId");
        title = intent.getStringExtra("title");
        // Missing or empty extras become "", so setText and the request receive a string rather
        // than null.
        if (TextUtils.isEmpty(classId)) {
            classId = "";
        }
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        // Full-screen spinner for the first load; every result and error handler hides it.
        loading_login.setVisibility(View.VISIBLE);
        // Mode 1 makes the handlers replace the list and, on error, show the tappable error panel.
        loadMode = 1;
        switch (where) {
            case 1:
                commomIvTitle.setText("待完成的课程");
                loadPendingCourses(pageIndex);
                // The pending list has no sort, so the sort bar and its divider are hidden.
                isshow.setVisibility(View.GONE);
                isshowview.setVisibility(View.GONE);
                break;
            case 2:
                commomIvTitle.setText("特别推荐");
                // Modes 2 and 3 differ only in the classType passed, and mode 4 filters by classId
                // instead. All of them start with sort "0", the same code that kinds_all sends.
                loadCourses(pageIndex, "1", "", "0");
                break;
            case 3:
                commomIvTitle.setText("公开课");
                loadCourses(pageIndex, "2", "", "0");
                break;
            case 4:
                commomIvTitle.setText(title);
                loadCourses(pageIndex, "", classId, "0");
                break;
        }
        fragment_ques_refresh.setColorSchemeResources(R.color.theme);
        fragment_ques_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Cleared first because both loaders skip the request while it is true; without
                // this, a list that had reached its end could never refresh.
                loadFinished = false;
                // Mode 2 replaces the items as mode 1 does, but an error leaves the current list
                // in place and shows no error panel.
                loadMode = 2;
                pageIndex = 1;
                switch (where) {
                    case 1:
                        loadPendingCourses(pageIndex);
                        break;
                    case 2:
                        // currentSort carries the order chosen by the last sort tap, so a refresh
                        // keeps it.
                        loadCourses(pageIndex, "1", "", currentSort);
                        break;
                    case 3:
                        loadCourses(pageIndex, "2", "", currentSort);
                        break;
                    case 4:
                        loadCourses(pageIndex, "", classId, currentSort);
                        break;
                }
                // Hides the end-of-list footer, since the list restarts from page 1.
                base_menu_bottom.setVisibility(View.GONE);
            }
        });
        questionfragmentRv.setLoadMoreListener(new AutoLoadRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Mode 3 appends. On error the handler steps pageIndex back, so the next load-more
                // asks for the same page: if page 3 fails, pageIndex returns to 2, and the next
                // scroll raises it to 3 again.
                loadMode = 3;
                pageIndex++;
                switch (where) {
                    case 1:
                        loadPendingCourses(pageIndex);
                        break;
                    case 2:
                        loadCourses(pageIndex, "1", "", currentSort);
                        break;
                    case 3:
                        loadCourses(pageIndex, "2", "", currentSort);
                        break;
                    case 4:
                        loadCourses(pageIndex, "", classId, currentSort);
                        break;
                }
                // The request is still in flight at this point, so this reads the flag left by
                // earlier pages. That flag is true once a previous page had fewer than 10 items.
                if (loadFinished) {
                    base_menu_load.setVisibility(View.GONE);
                    base_menu_bottom.setVisibility(View.VISIBLE);

                } else {
                    base_menu_load.setVisibility(View.VISIBLE);
                }
            }
        });
        questionfragmentRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolling up (dy < 0) hides the end-of-list footer.
                if (dy < 0) {
                    base_menu_bottom.setVisibility(View.GONE);
                }
            }
        });
        questionfragmentRv.setLayoutManager(new LinearLayoutManager(this));
        // The loads started above deliver on the main thread, which is busy with onCreate until it
        // returns, so kindsAdapter is set before any handler uses it.
        kindsAdapter = new KindsItemAdapter(this, where);
        questionfragmentRv.setAdapter(kindsAdapter);
    }

    //  展示待完成的课程
    private void loadPendingCourses(int page) {
        // At the end of the list, no request is made; only the list's loading flag is cleared.
        if (loadFinished) {
            questionfragmentRv.setLoading(false);
        } else
            RetrofitClient.getInstance().getApiService()
                    .fetchCoursesDone(SpUtils.getString(this, Constants.KEY_TOKEN, ""), String.valueOf(page))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(new Func1<TopResponse<List<SearchInfo>>, Observable<List<SearchInfo>>>() {
                                           // Runs on the main thread after observeOn. A status
                                           // other than "200" becomes an error carrying the
                                           // server's info text, so onError shows that text as a
                                           // toast. A null status also counts as a failure,
                                           // because the constant is the receiver of equals.
                                           @Override
                                           public Observable<List<SearchInfo>> call(TopResponse<List<SearchInfo>> response) {
                                               return "200".equals(response.getStatus()) ? Observable.just(response.getData())
                                                       : Observable.error(new Throwable(response.getInfo()));//抛出业务异常
                                           }
                                       }
                    ).subscribe(new Subscriber<List<SearchInfo>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // With a connection, the toast shows the error's own message; without one, a
                    // fixed no-network message replaces it.
                    if (NetworkUtils.isNetworkAvailable(RmyhApplication.getContext())) {
                        ToastUtils.showToast(e.getMessage());
                    } else {
                        ToastUtils.showToast("网络不可用，请检查网络！");
                    }
                    loading_login.setVisibility(View.GONE);
                    fragment_ques_refresh.setRefreshing(false);
                    questionfragmentRv.setLoading(false);
                    // Cleared so that a retry is not skipped by the end-of-list check.
                    loadFinished = false;
                    // Only a first or reset load shows the error panel. Tapping it reloads page 1
                    // of the pending list, and because loadMode is still 1, a successful retry
                    // replaces the list.
                    if (loadMode == 1) {
                        common_default.setVisibility(View.VISIBLE);
                        nullContent.setImageResource(R.mipmap.picsad);
                        nullContenttext.setText("网络出错了，点击刷新");
                        common_default.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (where == 1)
                                    loadPendingCourses(1);
                            }
                        });
                    } else if (loadMode == 3) {
                        // The failed page is asked for again by the next load-more.
                        pageIndex--;
                    }
                }

                @Override
                public void onNext(List<SearchInfo> searchInfos) {
                    showCourses(searchInfos);

                }
                public void showCourses(List<SearchInfo> searchInfos) {
                    loading_login.setVisibility(View.GONE);
                    // A page with fewer than 10 items marks the end. For example, 7 items set
                    // loadFinished, and the next load-more skips its request.
                    if (searchInfos.size() < 10) {
                        loadFinished = true;
                    }
                    fragment_ques_refresh.setRefreshing(false);
                    questionfragmentRv.setLoading(false);
                    // On an empty result, a first load or a refresh shows the empty panel, while
                    // an empty load-more page shows the end footer instead.
                    if (searchInfos.size() == 0) {
                        // 根据状态重新选择页面
                        if (loadMode == 1 || loadMode == 2) {
                            common_default.setVisibility(View.VISIBLE);
                            nullContent.setImageResource(R.mipmap.piccry);
                            nullContenttext.setText("暂无需要学习的课程");
                        } else {
                            loadFinished = true;
                            base_menu_load.setVisibility(View.GONE);
                            base_menu_bottom.setVisibility(View.VISIBLE);
                        }

                    } else {
                        common_default.setVisibility(View.GONE);
                        // Modes 1 and 2 replace the adapter contents; mode 3 appends the new page
                        // below them.
                        if (loadMode == 1 || loadMode == 2) {
                            kindsAdapter.setItems(searchInfos);
                        } else if (loadMode == 3) {
                            kindsAdapter.addItems(searchInfos);
                            base_menu_load.setVisibility(View.GONE);
                            questionfragmentRv.setLoading(false);
                        }

                    }
                }
            });
    }

    // 加载课程列表
    private void loadCourses(int page, String classType, String classId, String sort) {
        // This list always sends type "2". classType, classId and sort come from the caller.
        String type = "2";
        // Stored before the loadFinished check, so refresh and load-more reuse this sort even when
        // this call makes no request.
        currentSort = sort;
        if (loadFinished) {
            questionfragmentRv.setLoading(false);
        } else {
            // Sends the page number, the fixed type, and the caller's classId, classType and sort.
            // The two remaining slots are empty strings.
            RetrofitClient.getInstance().getApiService()
                    .searchCourseLib(SpUtils.getString(this, Constants.KEY_TOKEN, ""),
                            String.valueOf(page), "", type,
                            "", classId, classType, sort)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(new Func1<TopResponse<List<SearchInfo>>, Observable<List<SearchInfo>>>() {
                                           @Override
                                           public Observable<List<SearchInfo>> call(TopResponse<List<SearchInfo>> response) {
                                               return "200".equals(response.getStatus()) ? Observable.just(response.getData())
                                                       : Observable.error(new Throwable(response.getInfo()));//抛出业务异常
                                           }
                                       }
                    ).subscribe(new Subscriber<List<SearchInfo>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    if (NetworkUtils.isNetworkAvailable(RmyhApplication.getContext())) {
                        ToastUtils.showToast(e.getMessage());
                    } else {
                        ToastUtils.showToast("网络不可用，请检查网络！");
                    }
                    loading_login.setVisibility(View.GONE);
                    fragment_ques_refresh.setRefreshing(false);
                    questionfragmentRv.setLoading(false);
                    // Cleared so that the retry below, or a later load, is not skipped.
                    loadFinished = false;
                    if (loadMode == 1) {
                        common_default.setVisibility(View.VISIBLE);
                        nullContent.setImageResource(R.mipmap.picsad);
                        nullContenttext.setText("网络出错了，点击刷新");
                        common_default.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The retry captures this call's classType, classId and sort and
                                // asks for page 1. loadMode is still 1 from the failed load, so a
                                // successful retry replaces the list.
                                loadCourses(1, classType, classId, sort);
                            }
                        });
                    } else if (loadMode == 3) {
                        // Undoes the increment made in onLoadMore, so the failed page is asked for
                        // again.
                        pageIndex--;
                    }
                }

                @Override
                public void onNext(List<SearchInfo> searchInfos) {
                    showCourses(searchInfos);

                }
                public void showCourses(List<SearchInfo> searchInfos) {
                    loading_login.setVisibility(View.GONE);
                    // Same end-of-page rule as the pending list: fewer than 10 items stops further
                    // requests.
                    if (searchInfos.size() < 10) {
                        loadFinished = true;
                    }
                    fragment_ques_refresh.setRefreshing(false);
                    questionfragmentRv.setLoading(false);
                    // An empty first load or refresh shows the empty panel; an empty load-more
                    // page shows the end footer and stops paging.
                    if (searchInfos.size() == 0) {
                        // 根据状态重新选择页面
                        if (loadMode == 1 || loadMode == 2) {
                            common_default.setVisibility(View.VISIBLE);
                            nullContent.setImageResource(R.mipmap.piccry);
                            nullContenttext.setText("暂无需要学习的课程");
                        } else {
                            loadFinished = true;
                            base_menu_load.setVisibility(View.GONE);
                            base_menu_bottom.setVisibility(View.VISIBLE);
                        }

                    } else {
                        common_default.setVisibility(View.GONE);
                        // Modes 1 and 2 replace the adapter contents; mode 3 appends the page and
                        // hides the loading footer.
                        if (loadMode == 1 || loadMode == 2) {
                            kindsAdapter.setItems(searchInfos);
                        } else if (loadMode == 3) {
                            kindsAdapter.addItems(searchInfos);
                            base_menu_load.setVisibility(View.GONE);
                            questionfragmentRv.setLoading(false);
                        }

                    }
                }
            });
        }
    }

    /**
     * Each sort path calls resetListState before loading. That way the loaders do not skip the
     * request, and the result replaces the list starting from page 1.
     */
    @OnClick({R.id.kinds_all, R.id.kinds_click, R.id.kinds_iv_click, R.id.commom_iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.commom_iv_back:
                finish();
                break;
            case R.id.kinds_click:
            case R.id.kinds_iv_click:
                // The first tap, or the first tap after kinds_all, sends sort "2" with the down
                // icon; the next tap sends "1" with the up icon, and so on in turn. The pending
                // list (where 1) reloads without a sort on each tap.
                if (!sortDescending) {
                    kindsIvClick.setImageResource(R.mipmap.pic_sort_green_down);
                    resetListState();
                    switch (where) {
                        case 1:
                            loadPendingCourses(pageIndex);
                            break;
                        case 2:
                            loadCourses(pageIndex, "1", "", "2");
                            break;
                        case 3:
                            loadCourses(pageIndex, "2", "", "2");
                            break;
                        case 4:
                            loadCourses(pageIndex, "", classId, "2");
                            break;
                    }
                    // Flipped only after the load has been issued; the flag decides nothing but
                    // the direction of the next tap.
                    sortDescending = true;
                } else {
                    kindsIvClick.setImageResource(R.mipmap.pic_sort_green_up);
                    resetListState();
                    switch (where) {
                        case 1:
                            loadPendingCourses(pageIndex);
                            break;
                        case 2:
                            loadCourses(pageIndex, "1", "", "1");
                            break;
                        case 3:
                            loadCourses(pageIndex, "2", "", "1");
                            break;
                        case 4:
                            loadCourses(pageIndex, "", classId, "1");
                            break;
                    }
                    sortDescending = false;
                }
                break;
            // Returns to sort "0" with the gray icon and clears sortDescending, so the next sort
            // tap starts again at "2".
            case R.id.kinds_all:
                kindsIvClick.setImageResource(R.mipmap.pic_sort_gray);
                resetListState();
                switch (where) {
                    case 1:
                        loadPendingCourses(pageIndex);
                        break;
                    case 2:
                        loadCourses(pageIndex, "1", "", "0");
                        break;
                    case 3:
                        loadCourses(pageIndex, "2", "", "0");
                        break;
                    case 4:
                        loadCourses(pageIndex, "", classId, "0");
                        break;
                }
                sortDescending = false;
                break;
        }
    }
    // 重置分页与加载状态，从第一页重新加载
    public void resetListState() {
        loading_login.setVisibility(View.VISIBLE);
        loadFinished = false;
        pageIndex = 1;
        loadMode = 1;
    }
}
