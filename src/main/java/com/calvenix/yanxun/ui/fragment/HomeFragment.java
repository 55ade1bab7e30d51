package com.calvenix.yanxun.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvenix.yanxun.R;
import com.calvenix.yanxun.config.RmyhApplication;
import com.calvenix.yanxun.model.bean.HomeCategoryInfo;
import com.calvenix.yanxun.model.bean.HomeTwoInfo;
import com.calvenix.yanxun.model.bean.TopResponse;
import com.calvenix.yanxun.play.player.QuestionMpActivity;
import com.calvenix.yanxun.ui.activity.home.SearchActivity;
import com.calvenix.yanxun.ui.activity.message.MessageActivity;
import com.calvenix.yanxun.ui.activity.message.NoticeActivity;
import com.calvenix.yanxun.ui.adapter.home.HomeAdapter;
import com.calvenix.yanxun.ui.adapter.home.HomePhoneAdapter;
import com.calvenix.yanxun.ui.guide.GuideManager;
import com.calvenix.yanxun.util.Constants;
import com.calvenix.yanxun.util.DeviceUtil;
import com.calvenix.yanxun.util.NetworkUtils;
import com.calvenix.yanxun.util.RetrofitClient;
import com.calvenix.yanxun.util.SpUtils;
import com.calvenix.yanxun.util.StatusBarUtil;
import com.calvenix.yanxun.util.ToastUtils;
import com.calvenix.yanxun.view.AutoLoadRecyclerView;
import com.calvenix.yanxun.view.StateLayout;

import java.util.List;

import rx.functions.Func1;
import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    View rootView;
    SwipeRefreshLayout refreshLayout;
    public AutoLoadRecyclerView recyclerView;
    StateLayout stateLayout;
    LinearLayout loadMoreView;
    HomeTwoInfo homeInfo;
    private boolean noMoreData = false;
    int page = 1;
    private LinearLayoutManager layoutManager;
    private ImageView backTopView;
    private LinearLayout bottomMenu;
    private HomeAdapter homeAdapter;
    private GuideManager guideManager;
    private HomePhoneAdapter phoneAdapter;
    private ProgressBar progressBar;
    private RelativeLayout searchLayout;
    private RelativeLayout notifyLayout;
    private View notifyDot;
    private ImageView messageIcon;
    private LinearLayout videoLayout;
    private TextView titleView;
    private ImageView videoCloseView;

    /**
     * 返回首页的Fragment
     */
    public static HomeFragment newInstance() {
        Bundle bundle = new Bundle();
        HomeFragment homeFragment = new HomeFragment();
        homeFragment.setArguments(bundle);
        return homeFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (stateLayout == null) {
            rootView = inflater.inflate(R.layout.fragment_2_home, container, false);
            applyStatusBarPadding(rootView, RmyhApplication.getContext());
            refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.home_refreshlayout);
            refreshLayout.setColorSchemeResources(R.color.theme);
            refreshLayout.setEnabled(false);
            recyclerView = (AutoLoadRecyclerView) rootView.findViewById(R.id.homefragment_rv_item3);
            loadMoreView = (LinearLayout) rootView.findViewById(R.id.base_menu_load);
            bottomMenu = (LinearLayout) rootView.findViewById(R.id.base_menu_bottom);
            backTopView = (ImageView) rootView.findViewById(R.id.back_top);
            progressBar = (ProgressBar) rootView.findViewById(R.id.loading_login);
            backTopView.setOnClickListener(this);
            messageIcon = (ImageView) rootView.findViewById(R.id.home_message);
            searchLayout = (RelativeLayout) rootView.findViewById(R.id.home_search);
            notifyLayout = (RelativeLayout) rootView.findViewById(R.id.home_notifiy_rl);
            notifyDot = rootView.findViewById(R.id.home_mes_circle);
            messageIcon.setOnClickListener(this);
            searchLayout.setOnClickListener(this);
            notifyLayout.setOnClickListener(this);

            videoLayout = (LinearLayout) rootView.findViewById(R.id.home_video_rl);
            titleView = (TextView) rootView.findViewById(R.id.home_title);
            videoCloseView = (ImageView) rootView.findViewById(R.id.home_cancle);

            videoLayout.setOnClickListener(this);
            videoCloseView.setOnClickListener(this);

            if (!TextUtils.isEmpty(SpUtils.getString(mActivity, "title", ""))) {
                videoLayout.setVisibility(View.VISIBLE);
                titleView.setText(SpUtils.getString(mActivity, "title", ""));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        videoLayout.setVisibility(View.GONE);
                    }
                }, 1000 * 10);
            }

            stateLayout = new StateLayout(container.getContext());
            stateLayout.showLoadingView();
            stateLayout.setContentView(rootView);

            loadType = TYPE_INIT;

            refreshLayout.setOnRefreshListener(refreshListener);
            recyclerView.setLoadMoreListener(loadMoreListener);

            if (DeviceUtil.isTablet(RmyhApplication.getContext())) {
                homeAdapter = new HomeAdapter(this);
                layoutManager = new LinearLayoutManager(getContext());
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(homeAdapter);
            } else {
                phoneAdapter = new HomePhoneAdapter(this);
                layoutManager = new LinearLayoutManager(getContext());
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(phoneAdapter);
            }

            //RecyclerView的滑动监听
            recyclerView.addOnScrollListener(scrollListener);
            loadHomeData();

        }

        return stateLayout;

    }


    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            loadType = TYPE_REFRESH;
            noMoreData = false;
            page = 1;
            loadHomeData();

        }
    };

    AutoLoadRecyclerView.OnLoadMoreListener loadMoreListener = new AutoLoadRecyclerView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            if (noMoreData) {
                loadMoreView.setVisibility(View.GONE);
                bottomMenu.setVisibility(View.VISIBLE);
            } else {
                loadMoreView.setVisibility(View.VISIBLE);
            }
            loadType = TYPE_LOAD_MORE;
            loadHomeData();

        }
    };

    private int scrollOffset = 0;

    /**
     * 回到顶部的控制
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            if (dy < 0) {
                bottomMenu.setVisibility(View.GONE);
            }
            scrollOffset += dy;
            if (scrollOffset > 2000) {
                backTopView.setVisibility(View.VISIBLE);
            } else {
                backTopView.setVisibility(View.GONE);
            }

            super.onScrolled(recyclerView, dx, dy);

        }
    };

    @Override
    public void onResume() {
        super.onResume();
        //读取未读消息数
        loadUnreadCount();
    }

    /**
     * 加载首页最新资讯
     */
    private void loadHomeData() {
        if (noMoreData) {
            recyclerView.setLoading(false);
        } else {
            RetrofitClient.getInstance().getApiService()
                    .fetchCourseHomeTwo(SpUtils.getString(mActivity, Constants.KEY_TOKEN, ""), String.valueOf(page))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(new Func1<TopResponse<HomeTwoInfo>, Observable<HomeTwoInfo>>() {
                        @Override
                        public Observable<HomeTwoInfo> call(TopResponse<HomeTwoInfo> response) {
                            return "200".equals(response.getStatus()) ?
                                    Observable.just(response.getData()) : Observable.error(new Throwable(response.getInfo()));
                        }
                    }).subscribe(new Subscriber<HomeTwoInfo>() {

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    refreshLayout.setEnabled(true);
                    if (NetworkUtils.isNetworkAvailable(RmyhApplication.getContext())) {
                        ToastUtils.showToast(e.getMessage());
                    } else {
                        ToastUtils.showToast("网络不可用，请检查网络！");
                    }
                    refreshLayout.setRefreshing(false);
                    loadMoreView.setVisibility(View.GONE);
                    recyclerView.setLoading(false);
                    noMoreData = false;
                    //如果为第一次加载，并且加载失败，显示网络错误
                    if (loadType == TYPE_INIT) {
                        stateLayout.showErrorView();
                        stateLayout.setOnMyOnClickLister(new StateLayout.OnRetryListener() {
                            @Override
                            public void onRetry() {
                                page = 1;
                                loadHomeData();
                                mActivity.checkUpdate();
                                stateLayout.showLoadingView();
                            }
                        });
                    }

                }

                @Override
                public void onNext(HomeTwoInfo info) {
                    showHomeInfo(info);

                }

                private void showHomeInfo(HomeTwoInfo info) {
                    refreshLayout.setEnabled(true);
                    homeInfo = info;
                    if (info.getMessage().size() < 10) {
                        noMoreData = true;
                    }
                    page++;
                    refreshLayout.setRefreshing(false);
                    recyclerView.setLoading(false);
                    loadMoreView.setVisibility(View.GONE);

                    if (loadType == TYPE_INIT || loadType == TYPE_REFRESH) {
                        if (DeviceUtil.isTablet(RmyhApplication.getContext())) {
                            homeAdapter.setHomeInfo(info);
                        } else {
                            phoneAdapter.setHomeInfo(info);
                        }
                    } else {
                        if (info.getMessage().size() != 0) {
                            if (DeviceUtil.isTablet(RmyhApplication.getContext())) {
                                homeAdapter.appendMessages(info.getMessage());
                            } else {
                                phoneAdapter.appendMessages(info.getMessage());
                            }
                        } else {
                            bottomMenu.setVisibility(View.VISIBLE);
                        }
                    }
                    stateLayout.showContentView();
                }
            });
        }
    }

    /**
     * 加载首页分类
     */
    public void loadCategories() {
        progressBar.setVisibility(View.VISIBLE);
        RetrofitClient.getInstance().getApiService()
                .changeCourseLib(SpUtils.getString(mActivity, Constants.KEY_TOKEN, ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<TopResponse<List<HomeCategoryInfo>>, Observable<List<HomeCategoryInfo>>>() {

                    @Override
                    public Observable<List<HomeCategoryInfo>> call(TopResponse<List<HomeCategoryInfo>> listTopResponse) {
                        return "200".equals(listTopResponse.getStatus()) ?
                                Observable.just(listTopResponse.getData()) : Observable.error(new Throwable(listTopResponse.getInfo()));
                    }
                }).subscribe(new Subscriber<List<HomeCategoryInfo>>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                progressBar.setVisibility(View.GONE);
                if (NetworkUtils.isNetworkAvailable(RmyhApplication.getContext())) {
                    ToastUtils.showToast(e.getMessage());
                } else {
                    ToastUtils.showToast("网络不可用，请检查网络！");
                }
            }

            @Override
            public void onNext(List<HomeCategoryInfo> homeCategorieInfos) {
                showCategories(homeCategorieInfos);
            }

            /**
             * 显示首页分类
             * @param homeCategorieInfos 分类信息
             */
            private void showCategories(List<HomeCategoryInfo> homeCategorieInfos) {
                progressBar.setVisibility(View.GONE);
                if (null != homeCategorieInfos && homeCategorieInfos.size() > 0) {
                    if (DeviceUtil.isTablet(RmyhApplication.getContext())) {
                        homeAdapter.setCategories(homeCategorieInfos);
                    } else {
                        phoneAdapter.setCategories(homeCategorieInfos);
                    }
                }

            }

        });
    }

    private void loadUnreadCount() {
        String token = SpUtils.getString(mActivity, Constants.KEY_TOKEN, "");
        RetrofitClient.getInstance().getApiService()
                .markMessageRead(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<TopResponse<String>, Observable<String>>() {

                    @Override
                    public Observable<String> call(TopResponse<String> response) {
                        return "200".equals(response.getStatus()) ?
                                Observable.just(response.getData()) : Observable.error(new Throwable(response.getInfo()));
                    }
                }).subscribe(new Subscriber<String>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (NetworkUtils.isNetworkAvailable(mActivity)) {
                    ToastUtils.showToast(e.getMessage());
                }
            }

            @Override
            public void onNext(String unreadcount) {
                showUnreadCount(unreadcount);
            }

            private void showUnreadCount(String unreadcount) {
                int unread = Integer.parseInt(unreadcount);
                if (unread > 0) {
                    notifyDot.setVisibility(View.VISIBLE);
                } else {
                    notifyDot.setVisibility(View.INVISIBLE);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_message:
                launchActivity(NoticeActivity.class);
                break;
            case R.id.home_search:
                launchActivity(SearchActivity.class);
                break;
            case R.id.home_notifiy_rl:
                launchActivity(MessageActivity.class);
                break;
            case R.id.back_top:
                layoutManager.smoothScrollToPosition(recyclerView, null, 0);
                break;
            case R.id.home_video_rl:
                videoLayout.setVisibility(View.GONE);
                Intent intent = new Intent(mActivity, QuestionMpActivity.class);
                intent.putExtra("courseid", SpUtils.getString(mActivity, "videocourseid", ""));
                intent.putExtra("from", SpUtils.getString(mActivity, "videofrom", ""));
                startActivity(intent);
                break;
            case R.id.home_cancle:
                videoLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (DeviceUtil.isTablet(RmyhApplication.getContext())) {
            homeAdapter.autoScrollHandler.removeCallbacksAndMessages(null);
        } else {
            phoneAdapter.autoScrollHandler.removeCallbacksAndMessages(null);
        }

    }

    public void applyStatusBarPadding(View view, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View statusBarView = view.findViewById(R.id.status_view);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtil.getStatusBarHeight(context));
            statusBarView.setLayoutParams(params);
        }
    }

}
