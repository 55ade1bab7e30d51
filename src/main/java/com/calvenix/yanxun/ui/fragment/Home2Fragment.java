/*
 * Shows a paged home feed of courses and messages in a swipe-to-refresh list. The view tree is
 * built once inside a StateLayout that switches between loading, error and content views. A single
 * loadData path serves the first load, pull-to-refresh and load-more. Callers set loadType first,
 * and the response then either replaces the adapter's data or appends messages. The shared fields
 * page, isLastPage and loadType carry paging state between the listeners and the Rx callbacks.
 * Scrolling drives a status-bar colour fade and a back-to-top button, and showGuide overlays a tip
 * on the adapter's guideLayer.
 */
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
import com.calvenix.yanxun.util.RetrofitClient;
import com.calvenix.yanxun.util.Constants;
import com.calvenix.yanxun.util.DensityUtil;
import com.calvenix.yanxun.util.NetworkUtils;
import com.calvenix.yanxun.util.SpUtils;
import com.calvenix.yanxun.util.ToastUtils;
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
import rx.Observable;
import rx.functions.Func1;
import rx.Observer;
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
    /**
     * Set when a response holds fewer than 10 messages; loadData then sends no request until a
     * refresh or an error resets it to false.
     */
    private boolean isLastPage = false;
    Home2Adapter adapter = new Home2Adapter();
    /**
     * Running sum of every dy passed to onScrolled, so it tracks the list's offset from the top in
     * pixels.
     */
    private int scrollDistance = 0;
    private ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    /**
     * Next page to request, starting at 1 and incremented after each successful response, so page
     * == 2 means exactly one page has loaded since the last reset.
     */
    int page = 1;
    private LinearLayout bottomMenu;
    private GuideController guideController;

    public static Home2Fragment newInstance() {
        Bundle args = new Bundle();
        Home2Fragment fragment = new Home2Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later calls return the existing wrapper with its loaded data instead of inflating and
        // fetching again.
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
            // The StateLayout wraps rootView and shows the loading view until the first response
            // arrives.
            stateLayout = new StateLayout(container.getContext());
            stateLayout.showLoadingView();
            stateLayout.setContentView(rootView);
            // Set before loadData so that a failure shows the full-screen error with retry, and a
            // success replaces the adapter's data.
            loadType = TYPE_INIT;
            refreshLayout.setOnRefreshListener(refreshListener);
            recyclerView.setLoadMoreListener(loadMoreListener);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Scrolling back up (negative dy) hides the bottom menu that load-more shows
                    // at the end of the list.
                    if (dy < 0) {
                        bottomMenu.setVisibility(View.GONE);
                    }
                    scrollDistance += dy;
                    // Fade the status bar background in over the first 300px of scrolling.
                    int color = Color.TRANSPARENT;
                    if (scrollDistance == 0) {
                        color = Color.TRANSPARENT;
                    } else if (scrollDistance <= 300) {
                        // At scrollDistance 150 the fraction is 0.5, so alpha and each colour
                        // channel sit halfway between transparent and 0xFF29A69E.
                        color = (int) argbEvaluator.evaluate(scrollDistance / 300f, Color.TRANSPARENT, 0xFF29A69E);
                    } else {
                        color = 0xFF29A69E;
                    }
                    statusView.setBackgroundColor(color);
                    // The button appears only once the list is more than 2000px from the top.
                    if (scrollDistance > 2000) {
                        backTopButton.setVisibility(View.VISIBLE);
                    } else {
                        backTopButton.setVisibility(View.GONE);
                    }
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
            layoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            loadData();
        }
        return stateLayout;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listener removes itself on the first global layout and does nothing else. The
        // version check picks removeOnGlobalLayoutListener from API 16 and the older method name
        // below that.
        getActivity().getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            getActivity().getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
                });
    }

    private void loadData() {
        // When no further page exists, it only clears the list's loading flag so that a later
        // load-more can fire again.
        if (isLastPage) {
            recyclerView.setLoading(false);
        } else {

            // The stored token (empty string if absent) and the current page are sent; the request
            // runs on the io scheduler and results arrive on the main thread.
            RetrofitClient.getInstance().getApiService()
                    .fetchCourseHome(SpUtils.getString(mActivity, Constants.KEY_TOKEN, ""), String.valueOf(page))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(new Func1() {
                        @Override
                        public Object call(Object o) {
                            TopResponse<HomeInfo> response = (TopResponse<HomeInfo>) o;
                            if ("200".equals(response.getStatus())) {
                                return Observable.just(response.getData());
                            } else {
                                return Observable.error(new Throwable(response.getInfo()));
                            }
                        }
                    })
                    .subscribe(new Observer<HomeInfo>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // With a network available, the error's own message is shown;
                            // otherwise a fixed "network unavailable" toast is shown.
                            if (NetworkUtils.isNetworkAvailable(RmyhApplication.getContext())) {
                                ToastUtils.showToast(e.getMessage());
                            } else {
                                ToastUtils.showToast("网络不可用，请检查网络！");
                            }
                            refreshLayout.setRefreshing(false);
                            loadMoreLayout.setVisibility(View.GONE);
                            recyclerView.setLoading(false);

                            // Cleared so that the next load-more retries the same page, since page
                            // was not incremented.
                            isLastPage = false;

                            // Only the initial load swaps to the error view; a failed refresh or
                            // load-more keeps the current content and just shows the toast. Retry
                            // resets page to 1 while loadType stays TYPE_INIT, so a second failure
                            // shows the error view again.
                            if (loadType == TYPE_INIT) {
                                stateLayout.showErrorView();
                                stateLayout.setOnMyOnClickLister(new StateLayout.OnRetryListener() {
                                    @Override
                                    public void onRetry() {
                                        page = 1;
                                        loadData();
                                        stateLayout.showLoadingView();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onNext(HomeInfo info) {
                            homeInfo = info;
                            // For example, if page 3 returns 7 messages, isLastPage becomes true
                            // and page becomes 4, but no request for page 4 is sent.
                            if (info.getMessage().size() < 10) {
                                isLastPage = true;
                            }
                            page++;
                            refreshLayout.setRefreshing(false);
                            recyclerView.setLoading(false);
                            loadMoreLayout.setVisibility(View.GONE);

                            // Init and refresh replace the whole HomeInfo. Load-more appends only
                            // the messages, and an empty page shows the bottom menu instead.
                            if (loadType == TYPE_INIT || loadType == TYPE_REFRESH) {
                                adapter.setHomeInfo(info);
                            } else {
                                if (info.getMessage().size() != 0) {
                                    adapter.addMessages(info.getMessage());
                                } else {
                                    bottomMenu.setVisibility(View.VISIBLE);
                                }
                            }
                            stateLayout.showContentView();
                            // Reads a preference keyed by the stored username. The event is posted
                            // only when it is empty, the fragment is visible, tab 1 is selected
                            // and the first page has just loaded.
                            String username = SpUtils.getString(RmyhApplication.getContext(), "username", "");
                            String isBannPoint = SpUtils.getString(RmyhApplication.getContext(), username, "");
                            if (Home2Fragment.this.isVisible() && mActivity.selectedTab == 1 && page == 2 && TextUtils.isEmpty(isBannPoint)) {
                                EventBus.getDefault().post(new EventBusMsgHome(0));
                            }
                        }
                    });
        }
    }

    public void showGuide() {
        // Relies on homeInfo, which is assigned only in onNext, so it must follow a successful
        // load. The guide runs only while just the first page is loaded and at least one class
        // exists.
        if (page == 2 && homeInfo.getClasses().size() != 0) {
            GuideBuilder builder = new GuideBuilder();

            // Targets the adapter's guideLayer with rounded corners; the padding values are given
            // in dp and converted to pixels for the screen density.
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
            // The controller is created and shown first, and only then handed to the tip
            // component.
            guideController = builder.createGuide();
            guideController.setShouldCheckLocInWindow(true);
            guideController.show(getActivity());
            tipComponent.setGuide(guideController);
        }

    }

    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Restarts paging from page 1 and clears isLastPage; TYPE_REFRESH makes the result
            // replace the current list.
            loadType = TYPE_REFRESH;
            isLastPage = false;
            page = 1;
            loadData();
        }
    };
    AutoLoadRecyclerView.OnLoadMoreListener loadMoreListener = new AutoLoadRecyclerView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // On the last page, the bottom menu replaces the loading row; loadData then only
            // clears the loading flag.
            if (isLastPage) {
                loadMoreLayout.setVisibility(View.GONE);
                bottomMenu.setVisibility(View.VISIBLE);
            } else {
                loadMoreLayout.setVisibility(View.VISIBLE);
            }
            loadType = TYPE_LOAD_MORE;
            loadData();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending auto-scroll messages so that none run after the fragment is destroyed.
        adapter.autoScrollHandler.removeCallbacksAndMessages(null);
        adapter.autoScrollHandler = null;
    }

    @Override
    public void onClick(View v) {
        // Only backTopButton uses this listener. The smooth scroll feeds negative dy back through
        // onScrolled, lowering scrollDistance until the button hides and the status bar fades
        // back.
        layoutManager.smoothScrollToPosition(recyclerView, null, 0);
    }
}
