/*
 * Runs a two-tab course search screen: a history of up to five keywords shown as chips, and a
 * pager whose first page shows results from searchCourses and whose second shows paged results
 * from loadCoursePage. A search starts from the canle click or from a history chip; both hide the
 * history, set page and loadType to 1 and call both loaders. The second page's listeners share
 * mutable state (page, loadType, noMoreData, kindId, sortOrder), and loadType tells onNext whether
 * to replace the list (1 and 2) or append to it (3). Replies arrive through RxJava on the main
 * thread, and both error handlers hide the progress and refresh indicators.
 */
package com.calvenix.yanxun.ui.activity.home;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.calvenix.yanxun.R;
import com.calvenix.yanxun.model.bean.SearchInfo;
import com.calvenix.yanxun.model.bean.TopResponse;
import com.calvenix.yanxun.config.RmyhApplication;
import com.calvenix.yanxun.ui.activity.BaseActivity;
import com.calvenix.yanxun.ui.adapter.home.PopAdapter;
import com.calvenix.yanxun.ui.adapter.home.SearchRvTabLeftAdapter;
import com.calvenix.yanxun.ui.adapter.home.SearchRvTabRightAdapter;
import com.calvenix.yanxun.ui.guide.SortPopupWindow;
import com.calvenix.yanxun.util.Constants;
import com.calvenix.yanxun.util.NetworkUtils;
import com.calvenix.yanxun.util.RetrofitClient;
import com.calvenix.yanxun.util.SpUtils;
import com.calvenix.yanxun.util.StatusBarUtil;
import com.calvenix.yanxun.util.ToastUtils;
import com.calvenix.yanxun.view.AutoLoadRecyclerView;
import com.calvenix.yanxun.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.schedulers.Schedulers;
import rx.functions.Func1;
import rx.Subscriber;

/**
 * Acts as the click listener for the filter bar inside the second page; clicks on the views bound
 * by ButterKnife go to onViewClicked instead.
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.search)
    EditText search;
    @InjectView(R.id.canle)
    TextView canle;
    @InjectView(R.id.tablayout)
    SlidingTabLayout tablayout;
    @InjectView(R.id.viewmore)
    View viewmore;
    @InjectView(R.id.viewpager)
    ViewPager viewpager;
    @InjectView(R.id.search_tv)
    TextView searchTv;
    @InjectView(R.id.flowLayout)
    FlowLayout flowLayout;
    @InjectView(R.id.flowLayout_viewgroup)
    RelativeLayout flowLayoutViewgroup;
    @InjectView(R.id.keyword)
    LinearLayout keyword;
    private TabPagerAdapter pagerAdapter;
    /**
     * Search history, newest first and capped at five by onViewClicked; it is saved under the
     * "history" key and reloaded in onCreate and on every second touch of the search box.
     */
    private List<String> historyList;
    /**
     * Both pages come from the same layout inflated twice; each field below named myCourse or
     * library belongs to one of those two copies.
     */
    private View myCourseView, libraryView;
    private ProgressBar myCourseProgress, libraryProgress;
    TextView kindsAllText, kindsClickText;
    ImageView kindsAllArrow, kindsClickArrow;
    private AutoLoadRecyclerView myCourseRecycler, libraryRecycler;
    private SwipeRefreshLayout myCourseRefresh, libraryRefresh;
    LinearLayout kindsVisibility;
    /**
     * noMoreData stops loadCoursePage from sending requests once a short or empty page has
     * arrived; sortAscending only decides which sort value the next kinds_click tap sends.
     */
    private boolean noMoreData, sortAscending = false;
    private LinearLayout libraryLoadMoreMenu, libraryBottomMenu;
    private SortPopupWindow sortPopup;
    private List<String> popItems = new ArrayList<>();
    /**
     * Name of the chosen category, shown in kindsAllText and passed to the popup as its selection;
     * it starts as the first entry of popItems.
     */
    private String currentKind = "综合";
    /**
     * Index of the chosen category in popItems, sent as the kind in decimal text; for example, the
     * third entry sends "2".
     */
    private int kindId = 0;
    /**
     * Sort value sent by loadCoursePage: the kinds_click toggle sets it to "2" or "1", and
     * choosing the first category resets it to "0".
     */
    private String sortOrder = "0";
    View kindsView;
    private SearchRvTabLeftAdapter leftAdapter;
    private SearchRvTabRightAdapter rightAdapter;
    private PopAdapter popAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        StatusBarUtil.setStatusBar(this);
        ButterKnife.inject(this);
        // loadType and page are the paging state read by loadCoursePage; 1 marks a fresh load.
        loadType = 1;
        pagerAdapter = new TabPagerAdapter();
        viewpager.setAdapter(pagerAdapter);
        tablayout.setViewPager(viewpager);
        // SpUtils may return null when nothing was saved, so a new empty list is used and the chip
        // view still receives a list.
        historyList = SpUtils.getList("history", String.class);
        if (historyList != null) {
            flowLayout.setData(historyList, false);
        } else {
            historyList = new ArrayList<>();
            flowLayout.setData(historyList, false);
        }
        // Chip taps run a search with the chip's text through flowItemClickListener.
        flowLayout.setOnItemPositionClicker(flowItemClickListener);
        //控件初始化
        initViews();
        //设置样式
        myCourseRefresh.setColorSchemeResources(R.color.theme);
        libraryRefresh.setColorSchemeResources(R.color.theme);
        // The listeners and adapters set from here on use views that initViews looked up, so that
        // call has to come first.
        myCourseRefresh.setOnRefreshListener(myCourseRefreshListener);
        libraryRefresh.setOnRefreshListener(libraryRefreshListener);
        // Load-more fetches the next page of the second tab, and the scroll listener hides the
        // bottom menu on upward scrolls.
        libraryRecycler.setLoadMoreListener(loadMoreListener);
        libraryRecycler.addOnScrollListener(libraryScrollListener);
        // 初始化列表
        myCourseRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The first page's adapter is filled only by searchCourses, and the second page's only by
        // loadCoursePage.
        leftAdapter = new SearchRvTabLeftAdapter(this);
        myCourseRecycler.setAdapter(leftAdapter);
        libraryRecycler.setLayoutManager(new LinearLayoutManager(this));
        rightAdapter = new SearchRvTabRightAdapter(this);
        libraryRecycler.setAdapter(rightAdapter);
        search.setOnTouchListener(new View.OnTouchListener() {
            // The counter lives in the listener object, so it persists across touches and goes
            // back to zero only when it reaches two.
            int tapCount = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 每第二个触摸事件重新显示搜索历史
                tapCount++;
                // A tap usually delivers at least a down and an up event, so this fires about once
                // per tap; it shows the history panel again and rebuilds the chips from storage,
                // so entries saved by the last search appear.
                if (tapCount == 2) {
                    tapCount = 0;
                    flowLayoutViewgroup.setVisibility(View.VISIBLE);
                    historyList.clear();
                    flowLayout.removeAllViews();
                    historyList = SpUtils.getList("history", String.class);
                    if (historyList != null) {
                        flowLayout.setData(historyList, false);
                    } else {
                        historyList = new ArrayList<>();
                        flowLayout.setData(historyList, false);
                    }
                }
                // Returning false leaves the event to the EditText, so focus, the cursor and the
                // keyboard still work.
                return false;
            }
        });

        tablayout.setOnTabSelectListener(tabSelectListener);
    }

    /**
     * Fetches results for the first tab and replaces its whole list. The request carries the
     * stored token (empty text when none), the page as text and "1" in the fourth position, where
     * loadCoursePage sends "2". Every caller passes page 1, kind "" and sort "0".
     */
    private void searchCourses(final int targetPage, final String kind, final String keyword, final String sort) {
        RetrofitClient.getInstance().getApiService().searchCourseLib(SpUtils.getString(this, Constants.KEY_TOKEN, ""), String.valueOf(targetPage), "",
                "1", keyword, "", kind, sort).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).flatMap(new Func1<TopResponse<List<SearchInfo>>, Observable<List<SearchInfo>>>() {
            @Override
            public Observable<List<SearchInfo>> call(TopResponse<List<SearchInfo>> listTopResponse) {
                // Only status "200" passes the data on; any other status becomes an error whose
                // message is the server's info text, which onError then shows.
                if ("200".equals(listTopResponse.getStatus())) {
                    return Observable.just(listTopResponse.getData());
                } else {
                    return Observable.error(new Throwable(listTopResponse.getInfo()));
                }
            }
        }).subscribe(new Subscriber<List<SearchInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The error message is shown only when a network is reported; otherwise a fixed
                // offline notice is shown.
                if (NetworkUtils.isNetworkAvailable(RmyhApplication.getContext())) {
                    ToastUtils.showToast(e.getMessage());
                } else {
                    ToastUtils.showToast("网络不可用，请检查网络！");
                }
                // The indicators are hidden on failure as well, or the spinner and the refresh
                // animation would keep running.
                myCourseProgress.setVisibility(View.GONE);
                myCourseRefresh.setRefreshing(false);
            }

            @Override
            public void onNext(List<SearchInfo> list) {
                myCourseProgress.setVisibility(View.GONE);
                myCourseRefresh.setRefreshing(false);
                leftAdapter.setItems(list);
            }
        });
    }

    /**
     * Fetches one page of the second tab using the shared paging state: loadType says how the
     * reply is merged, and noMoreData skips the request. A reply of fewer than ten items is taken
     * as the last page.
     */
    private void loadCoursePage(final int page, final String kind,
                                final String keyword, final String sortOrder) {
        // After the last page nothing is requested; only the recycler's loading flag is cleared.
        if (noMoreData) {
            libraryRecycler.setLoading(false);
        } else {
            RetrofitClient.getInstance().getApiService().searchCourseLib(SpUtils.getString(this, Constants.KEY_TOKEN, ""), String.valueOf(page), "",
                    "2", keyword, "", kind, sortOrder).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).flatMap(new Func1<TopResponse<List<SearchInfo>>, Observable<List<SearchInfo>>>() {
                @Override
                public Observable<List<SearchInfo>> call(TopResponse<List<SearchInfo>> listTopResponse) {
                    if ("200".equals(listTopResponse.getStatus())) {
                        return Observable.just(listTopResponse.getData());
                    } else {
                        return Observable.error(new Throwable(listTopResponse.getInfo()));
                    }
                }
            }).subscribe(new Subscriber<List<SearchInfo>>() {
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
                    libraryProgress.setVisibility(View.GONE);
                    libraryRefresh.setRefreshing(false);
                    libraryRecycler.setLoading(false);
                    // A failure clears noMoreData, so a later load-more sends a request again.
                    noMoreData = false;
                    // Only load-more moved page forward, so only that case steps it back. For
                    // example, if page 3 fails, page returns to 2 and the next load-more asks for
                    // 3 again.
                    if (loadType == 1) {
                    } else if (loadType == 3) {
                        // The failed page is asked for again by the next load-more.
                        SearchActivity.this.page--;
                    }
                }

                @Override
                public void onNext(List<SearchInfo> list) {
                    libraryProgress.setVisibility(View.GONE);
                    // Ten is taken as a full page. For example, a reply of 7 items sets
                    // noMoreData, so the next load-more sends no request.
                    if (list.size() < 10) {
                        noMoreData = true;
                    }
                    libraryRefresh.setRefreshing(false);
                    libraryRecycler.setLoading(false);
                    // An empty reply to load-more adds nothing and swaps the loading footer for
                    // the bottom menu; an empty reply to a fresh load or refresh still clears the
                    // list.
                    if (list.size() == 0) {
                        if (loadType == 1 || loadType == 2) {
                            rightAdapter.setItems(list);
                        } else {
                            noMoreData = true;
                            libraryLoadMoreMenu.setVisibility(View.GONE);
                            libraryBottomMenu.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (loadType == 1 || loadType == 2) {
                            rightAdapter.setItems(list);
                        } else if (loadType == 3) {
                            // Load-more appends, so earlier pages stay in the list.
                            rightAdapter.appendItems(list);
                            libraryLoadMoreMenu.setVisibility(View.GONE);
                            libraryRecycler.setLoading(false);
                        }
                    }
                }
            });
        }
    }

    @OnClick({R.id.canle, R.id.delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.canle:
                // This local String shadows the keyword field, which is why the keyboard call
                // below uses this.keyword to reach the LinearLayout.
                String keyword = search.getText().toString();
                if (!TextUtils.isEmpty(keyword)) {
                    // History keeps at most five entries, newest first, and a keyword already
                    // present stays where it is. For example, [a, b, c, d, e] plus f drops e and
                    // gives [f, a, b, c, d], while adding c leaves the list unchanged.
                    if (historyList.size() == 5) {
                        if (!historyList.contains(keyword)) {
                            historyList.remove(4);
                            historyList.add(0, keyword);
                        }
                    } else {
                        if (!historyList.contains(keyword)) {
                            historyList.add(0, keyword);
                        }
                    }
                    // The history is saved before the requests start, so the touch listener in
                    // onCreate reloads the updated list.
                    SpUtils.putList("history", historyList);
                    flowLayoutViewgroup.setVisibility(View.GONE);
                    myCourseProgress.setVisibility(View.VISIBLE);
                    libraryProgress.setVisibility(View.VISIBLE);
                    // A new keyword restarts paging. The first tab always uses kind "" and sort
                    // "0", while the second tab keeps the current category and sort.
                    noMoreData = false;
                    loadType = 1;
                    page = 1;
                    searchCourses(1, "", keyword.toString().trim(), "0");
                    loadCoursePage(page, kindId + "", keyword.toString().trim(), sortOrder);
                    //强制隐藏键盘
                    hideSoftInput(SearchActivity.this, this.keyword);
                }
                break;
            // Clears the stored history and the chips; historyList stays the same list object that
            // later searches add to.
            case R.id.delete:
                historyList.clear();
                SpUtils.putList("history", historyList);
                flowLayout.removeAllViews();
                break;
        }
    }

    /**
     * Pull-to-refresh on the first tab re-runs its search with the current text and leaves the
     * second tab's paging state alone.
     */
    SwipeRefreshLayout.OnRefreshListener myCourseRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            searchCourses(1, "", search.getText().toString().trim(), "0");
        }
    };

    /**
     * Pull-to-refresh on the second tab restarts at page 1 with loadType 2, which replaces the
     * list like a fresh search but keeps the category and sort.
     */
    SwipeRefreshLayout.OnRefreshListener libraryRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            noMoreData = false;
            loadType = 2;
            page = 1;
            loadCoursePage(page, kindId + "", search.getText().toString().trim(), sortOrder);
            libraryBottomMenu.setVisibility(View.GONE);
        }
    };

    /**
     * page is advanced before the request, so it always names the last page asked for. Because the
     * request is asynchronous, the footer choice below reads noMoreData as the previous reply left
     * it.
     */
    AutoLoadRecyclerView.OnLoadMoreListener loadMoreListener = new AutoLoadRecyclerView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            loadType = 3;
            page++;
            loadCoursePage(page, kindId + "", search.getText().toString().trim(), sortOrder);
            if (noMoreData) {
                libraryLoadMoreMenu.setVisibility(View.GONE);
                libraryBottomMenu.setVisibility(View.VISIBLE);
            } else {
                libraryLoadMoreMenu.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Scrolling up (negative dy) hides the bottom menu that reaching the end of the list showed.
     */
    RecyclerView.OnScrollListener libraryScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (dy < 0) {
                libraryBottomMenu.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Tapping a history chip runs the same search as the canle click with the chip's text, but
     * leaves the stored history unchanged.
     */
    FlowLayout.OnItemPositionClickListener flowItemClickListener = new FlowLayout.OnItemPositionClickListener() {
        @Override
        public void onItemClick(String flowText) {
            flowLayoutViewgroup.setVisibility(View.GONE);
            viewpager.setVisibility(View.VISIBLE);
            search.setText(flowText);
            // Puts the cursor after the inserted text.
            search.setSelection(flowText.length());
            noMoreData = false;
            loadType = 1;
            page = 1;
            myCourseProgress.setVisibility(View.VISIBLE);
            libraryProgress.setVisibility(View.VISIBLE);
            searchCourses(1, "", search.getText().toString().trim(), "0");
            loadCoursePage(page, kindId + "", search.getText().toString().trim(), sortOrder);
            //强制隐藏键盘
            hideSoftInput(SearchActivity.this, keyword);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The category label and its arrow both open the category popup; the arrow is set to
            // point down here, and showSortPopup turns it up.
            case R.id.kinds_all:
            case R.id.kinds_iv_all:
                kindsAllArrow.setImageResource(R.mipmap.pic_triangle_green_down);
                showSortPopup();
                break;
            case R.id.kinds_click:
            // The sort label and its arrow switch between two sort values on each tap: the first
            // tap sends "2", the next "1", then "2" again, each time restarting the second tab at
            // page 1.
            case R.id.kinds_iv_click:
                kindsAllArrow.setImageResource(R.mipmap.pic_triangle_green_down);
                noMoreData = false;
                loadType = 1;
                page = 1;
                if (!sortAscending) {
                    sortOrder = "2";
                    kindsClickArrow.setImageResource(R.mipmap.pic_sort_green_down);
                    loadCoursePage(page, kindId + "", search.getText().toString().trim(), sortOrder);
                    libraryProgress.setVisibility(View.VISIBLE);
                    sortAscending = true;
                } else {
                    sortOrder = "1";
                    kindsClickArrow.setImageResource(R.mipmap.pic_sort_green_up);
                    loadCoursePage(page, kindId + "", search.getText().toString().trim(), sortOrder);
                    libraryProgress.setVisibility(View.VISIBLE);
                    sortAscending = false;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 弹出课程分类选择菜单
     */
    private void showSortPopup() {
        kindsAllArrow.setImageResource(R.mipmap.pic_triangle_green_up);
        // A new content view, adapter and popup are built each time it opens, so the popup always
        // marks the current currentKind.
        View contentView = LayoutInflater.from(this).inflate(R.layout.popwindow_file, null, false);
        RecyclerView popRecycler = (RecyclerView) contentView.findViewById(R.id.pop_rv);
        popRecycler.setItemAnimator(new DefaultItemAnimator());
        // 设置布局管理器
        popRecycler.setLayoutManager(new LinearLayoutManager(this));
        popAdapter = new PopAdapter();
        popRecycler.setAdapter(popAdapter);
        popAdapter.setOptions(popItems, currentKind);
        popAdapter.setListener(new PopAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The clicked position is the category id sent as the kind; for example, position
                // 1 sends "1". Choosing position 0 also resets the sort to "0".
                kindId = position;
                if (kindId == 0) {
                    sortOrder = "0";
                }
                sortPopup.dismiss();
                noMoreData = false;
                page = 1;
                loadType = 1;
                // This is checked before currentKind changes, so the sort arrow turns grey only
                // when leaving the first category.
                if (currentKind.equals(popItems.get(0))) {
                    kindsClickArrow.setImageResource(R.mipmap.pic_sort_gray);
                }
                kindsAllArrow.setImageResource(R.mipmap.pic_triangle_green_down);
                currentKind = popItems.get(position);
                kindsAllText.setText(currentKind);
                loadCoursePage(page, kindId + "", search.getText().toString().trim(), sortOrder);
                libraryProgress.setVisibility(View.VISIBLE);
            }
        });
        // sortPopup is kept in a field so that the item listener above can dismiss it.
        sortPopup = new SortPopupWindow(this, contentView);
        sortPopup.showAsDropDown(kindsVisibility);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // Inflating the same layout twice gives each tab its own study_rv, study_refresh,
        // loading_login and menus, and each lookup below reads from the matching copy.
        myCourseView = LayoutInflater.from(this).inflate(R.layout.fragment_message, null, false);
        libraryView = LayoutInflater.from(this).inflate(R.layout.fragment_message, null, false);
        // 按类别筛选、按热度筛选
        kindsAllText = (TextView) libraryView.findViewById(R.id.kinds_all);
        kindsClickText = (TextView) libraryView.findViewById(R.id.kinds_click);
        kindsAllArrow = (ImageView) libraryView.findViewById(R.id.kinds_iv_all);
        kindsClickArrow = (ImageView) libraryView.findViewById(R.id.kinds_iv_click);
        // The activity receives these clicks in onClick.
        kindsAllText.setOnClickListener(this);
        kindsClickText.setOnClickListener(this);
        kindsAllArrow.setOnClickListener(this);
        kindsClickArrow.setOnClickListener(this);
        // The filter bar and its divider are taken only from the second tab's copy;
        // instantiateItem makes them visible.
        kindsVisibility = (LinearLayout) libraryView.findViewById(R.id.kinds_visibility);
        kindsView = libraryView.findViewById(R.id.kinds_view);
        // 列表控件
        myCourseRecycler = (AutoLoadRecyclerView) myCourseView.findViewById(R.id.study_rv);
        libraryRecycler = (AutoLoadRecyclerView) libraryView.findViewById(R.id.study_rv);
        libraryRecycler.setLoading(false);
        myCourseRefresh = (SwipeRefreshLayout) myCourseView.findViewById(R.id.study_refresh);
        libraryRefresh = (SwipeRefreshLayout) libraryView.findViewById(R.id.study_refresh);
        myCourseProgress = (ProgressBar) myCourseView.findViewById(R.id.loading_login);
        libraryProgress = (ProgressBar) libraryView.findViewById(R.id.loading_login);
        libraryLoadMoreMenu = (LinearLayout) libraryView.findViewById(R.id.base_menu_load);
        libraryBottomMenu = (LinearLayout) libraryView.findViewById(R.id.base_menu_bottom);
        // The order of this list is the category id: indexes 0 to 2 are what showSortPopup sends
        // as the kind.
        popItems.add("综合");
        popItems.add("推荐课");
        popItems.add("公开课");
    }

    /**
     * Serves the two pre-built page views, which are only added to and removed from the container
     * and never rebuilt.
     */
    class TabPagerAdapter extends PagerAdapter {
        private String[] tabTitles = {"我的课程", "课程库"};

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity matches a page to its key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Position 0 is the first tab and any other position gets the second; the filter bar
            // is made visible each time that page is attached.
            if (position == 0) {
                container.addView(myCourseView);
                return myCourseView;
            } else {
                kindsVisibility.setVisibility(View.VISIBLE);
                kindsView.setVisibility(View.VISIBLE);
                container.addView(libraryView);
                return libraryView;
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Treats the tab layout's first child as the row that holds the tab views and sets each tab's
     * clickability, skipping null children.
     */
    public void setTabsClickable(boolean clickable) {
        LinearLayout segment = (LinearLayout) tablayout.getChildAt(0);
        for (int i = 0; i < segment.getChildCount(); i++) {
            View view = segment.getChildAt(i);
            if (null != view) {
                view.setClickable(clickable);
            }
        }
    }

    /**
     * Selecting a tab passes the position to tablayout.onPageSelected; reselecting a tab does
     * nothing.
     */
    OnTabSelectListener tabSelectListener = new OnTabSelectListener() {
        @Override
        public void onTabSelect(int position) {
            tablayout.onPageSelected(position);
        }

        @Override
        public void onTabReselect(int position) {

        }
    };
}
