package com.calvenix.yanxun.ui.fragment;

import android.animation.ArgbEvaluator;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calvenix.yanxun.R;
import com.calvenix.yanxun.a.ApiHelper;
import com.calvenix.yanxun.a.Constants;
import com.calvenix.yanxun.a.DensityUtil;
import com.calvenix.yanxun.a.NetworkUtil;
import com.calvenix.yanxun.a.PrefsUtil;
import com.calvenix.yanxun.a.ToastUtil;
import com.calvenix.yanxun.config.RmyhApplication;
import com.calvenix.yanxun.model.bean.EventBusMsgHome;
import com.calvenix.yanxun.model.bean.HomeInfo;
import com.calvenix.yanxun.model.bean.TopResponse;
import com.calvenix.yanxun.ui.adapter.home.Home2Adapter;
import com.calvenix.yanxun.ui.guide.GuideBuilder;
import com.calvenix.yanxun.ui.guide.GuideController;
import com.calvenix.yanxun.ui.guide.TipComponent;
import com.calvenix.yanxun.view.AutoLoadRecyclerView;
import com.calvenix.yanxun.view.StateLayout;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.b_2;
import rx.functions.Func1;
import rx.h;
import rx.schedulers.Schedulers;

public class Home2Fragment extends BaseFragment implements View.OnClickListener {
    SwipeRefreshLayout refreshLayout;
    public AutoLoadRecyclerView recyclerView;
    LinearLayout loadMoreLayout;
    StateLayout stateLayout;
    View statusView;
    ImageView backTopButton;

    View rootView;
    HomeInfo homeInfo;
    private LinearLayoutManager layoutManager;
    private boolean isLastPage = false;
    Home2Adapter adapter = new Home2Adapter();
    private int scrollDistance = 0;
    private ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    int page = 1;
    private LinearLayout bottomMenu;
    private GuideController guideController;

    public static Home2Fragment newInstance() {
        Bundle args = new Bundle();
        Home2Fragment fragment = new Home2Fragment();
        fragment.g(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and kept. Later calls return the same StateLayout without
        // reloading data.
        if (stateLayout == null) {
            rootView = inflater.inflate(R.layout.fragment_2_home, container, false);
            refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.home_refreshlayout);
            refreshLayout.setColorSchemeResources(R.color.theme);
            recyclerView = (AutoLoadRecyclerView) rootView.findViewById(R.id.homefragment_rv_item3);
            loadMoreLayout = (LinearLayout) rootView.findViewById(R.id.base_menu_load);
            bottomMenu = (LinearLayout) rootView.findViewById(R.id.base_menu_bottom);
            statusView = rootView.findViewById(R.id.status_view);
            backTopButton = (ImageView) rootView.findViewById(R.id.back_top);
            backTopButton.setOnClickListener(this);
            stateLayout = new StateLayout(container.getContext());
            stateLayout.showLoading();
            stateLayout.setContentView(rootView);
            // State 1 marks the initial load, so a failure shows the full-screen error.
            state = 1;
            refreshLayout.setOnRefreshListener(refreshListener);
            recyclerView.setLoadMoreListener(loadMoreListener);
            recyclerView.a(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Scrolling up hides the end-of-list bottom menu.
                    if (dy < 0) {
                        bottomMenu.setVisibility(View.GONE);
                    }
                    // scrollDistance accumulates signed deltas, so scrolling back to the top
                    // returns it to 0.
                    scrollDistance += dy;
                    // Fade the status bar background in over the first 300px of scrolling.
                    int color = Color.TRANSPARENT;
                    if (scrollDistance == 0) {
                        color = Color.TRANSPARENT;
                    } else if (scrollDistance <= 300) {
                        // Example: at 150px the fraction is 0.5, giving a colour halfway between
                        // transparent and 0xFF29A69E.
                        color = (int) argbEvaluator.evaluate(scrollDistance / 300f, Color.TRANSPARENT, 0xFF29A69E);
                    } else {
                        color = 0xFF29A69E;
                    }
                    statusView.setBackgroundColor(color);
                    // The back-to-top button appears only beyond 2000px of accumulated scroll.
                    if (scrollDistance > 2000) {
                        backTopButton.setVisibility(View.VISIBLE);
                    } else {
                        backTopButton.setVisibility(View.GONE);
                    }
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
            layoutManager = new LinearLayoutManager(h());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            loadData();
        }
        return stateLayout;
    }

    @Override
    public void d(final Bundle savedInstanceState) {
        super.d(savedInstanceState);
        // The listener removes itself on its first callback, so it runs once per call.
        i().getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // removeOnGlobalLayoutListener exists only from API 16. Older versions
                        // need the deprecated name.
                        if (Build.VERSION.SDK_INT >= 16) {
                            i().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            i().getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
                });
    }

    private void loadData() {
        // Once the last page is reached, no request is sent and only the loading flag is cleared.
        // This lets load-more fire repeatedly without extra traffic.
        if (isLastPage) {
            recyclerView.setLoading(false);
        } else {

            ApiHelper.getInstance().getApi()
                    .getHomeInfo(PrefsUtil.getString(activity, Constants.TOKEN, ""), String.valueOf(page))
                    .b(Schedulers.a())
                    .a(AndroidSchedulers.mainThread())
                    .b(new Func1() {
                        @Override
                        public Object call(Object o) {
                            TopResponse<HomeInfo> response = (TopResponse<HomeInfo>) o;
                            // The status is compared as a string. Any other status becomes an
                            // error carrying the server's info text, so onError handles both
                            // transport and server failures.
                            if ("200".equals(response.getStatus())) {
                                return b_2.a(response.getData());
                            } else {
                                return b_2.a(new Throwable(response.getInfo()));
                            }
                        }
                    })
                    .b(new h<HomeInfo>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            if (NetworkUtil.isNetworkAvailable(RmyhApplication.getContext())) {
                                ToastUtil.showToast(e.getMessage());
                            } else {
                                ToastUtil.showToast("网络不可用，请检查网络！");
                            }
                            refreshLayout.setRefreshing(false);
                            loadMoreLayout.setVisibility(View.GONE);

                            // The flag is cleared so a failed request never blocks later loads.
                            isLastPage = false;

                            // The error screen replaces content only on the first load. Failed
                            // refreshes and load-mores leave the current list visible. Retry
                            // restarts from page 1.
                            if (state == 1) {
                                stateLayout.showError();
                                stateLayout.setOnMyOnClickLister(new StateLayout.ClickListener() {
                                    @Override
                                    public void onClick() {
                                        page = 1;
                                        loadData();
                                        stateLayout.showLoading();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onNext(HomeInfo info) {
                            homeInfo = info;
                            // A page with fewer than 10 messages is taken as the last one. An
                            // exactly full final page therefore costs one more request that
                            // returns empty.
                            if (info.getMessage().size() < 10) {
                                isLastPage = true;
                            }
                            // The page number advances only on success, so a failed request
                            // retries the same page.
                            page++;
                            refreshLayout.setRefreshing(false);
                            recyclerView.setLoading(false);
                            loadMoreLayout.setVisibility(View.GONE);

                            // State 1 (first load) and 2 (pull to refresh) replace the whole
                            // content. State 3 (load more) appends, and an empty page shows the
                            // bottom menu instead.
                            if (state == 1 || state == 2) {
                                adapter.setHomeInfo(info);
                            } else {
                                if (info.getMessage().size() != 0) {
                                    adapter.addMessages(info.getMessage());
                                } else {
                                    bottomMenu.setVisibility(View.VISIBLE);
                                }
                            }
                            stateLayout.showContent();
                            String username = PrefsUtil.getString(RmyhApplication.getContext(), "username", "");
                            String isBannPoint = PrefsUtil.getString(RmyhApplication.getContext(), username, "");
                            // Only after the first page has just loaded (page is 2 after one
                            // success), on tab 1, and when nothing is stored under the current
                            // username's key. The EventBusMsgHome(0) event is posted in that case.
                            if (Home2Fragment.this.o() && activity.currentTab == 1 && page == 2 && TextUtils.isEmpty(isBannPoint)) {
                                EventBus.getDefault().d(new EventBusMsgHome(0));
                            }
                        }
                    });
        }
    }

    public void showGuide() {
        // homeInfo is null until the first successful load, so this must not be called before one.
        // The guide is shown only after the first page and when there are classes to point at.
        if (page == 2 && homeInfo.getClasses().size() != 0) {
            GuideBuilder builder = new GuideBuilder();

            builder.setTargetView(adapter.guideLayer)
                    .setAlpha(150)
                    .setHighTargetCorner(20)
                    .setHighTargetPaddingTop(DensityUtil.dip2px(RmyhApplication.getContext(), -2.0F))
                    .setHighTargetPaddingLeft(DensityUtil.dip2px(RmyhApplication.getContext(), 5.0F))
                    .setHighTargetPaddingRight(DensityUtil.dip2px(RmyhApplication.getContext(), 5.0F))
                    .setHighTargetPaddingBottom(DensityUtil.dip2px(RmyhApplication.getContext(), 17.0F))
                    .setOverlayTarget(false)
                    .setOutsideTouchable(false);


            builder.setOnVisibilityChangedListener(new GuideBuilder.GuideListener() {
                @Override
                public void onShown() {

                }

                @Override
                public void onDismiss() {

                }
            });
            TipComponent tipComponent = new TipComponent("2");
            builder.addComponent(tipComponent);
            guideController = builder.createGuide();
            guideController.setShouldCheckLocInWindow(true);
            guideController.show(i());
            // The tip is linked to the controller after show, once the guide exists.
            tipComponent.setGuide(guideController);
        }

    }

    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The page and last-page flag are reset before loading, so a refresh always refetches
            // page 1.
            state = 2;
            isLastPage = false;
            page = 1;
            loadData();
        }
    };
    AutoLoadRecyclerView.LoadMoreListener loadMoreListener = new AutoLoadRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            // loadData is called even on the last page. There it only resets the recycler's
            // loading flag.
            if (isLastPage) {
                loadMoreLayout.setVisibility(View.GONE);
                bottomMenu.setVisibility(View.VISIBLE);
            } else {
                loadMoreLayout.setVisibility(View.VISIBLE);
            }
            state = 3;
            loadData();
        }
    };

    @Override
    public void t() {
        super.t();
        // Pending auto-scroll callbacks are dropped before the handler reference is cleared.
        adapter.autoScrollHandler.removeCallbacksAndMessages(null);
        adapter.autoScrollHandler = null;
    }

    @Override
    public void onClick(View v) {
        // backTopButton is the only view using this listener, so any click scrolls to position 0.
        layoutManager.a(recyclerView, null, 0);
    }
}
