/*
 * Lists the user's courses in two swipeable tabs, in progress and ended, each a pager page with
 * its own grid, pull-to-refresh, load-more footer, end marker and empty view. onCreateView builds
 * both pages, wires their listeners, reads the token and fires each tab's first request. Both load
 * methods call one endpoint, told apart by a flag of "0" or "1". Answers reach the main thread,
 * where a full page replaces or extends the list and a short page stops paging until a refresh.
 * The shared loadType decides whether an answer replaces, appends or shows an empty or error
 * state.
 */
package com.calvenix.yanxun.ui.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.flyco.tablayout.SlidingTabLayout;
import com.calvenix.yanxun.R;
import com.calvenix.yanxun.config.RmyhApplication;
import com.calvenix.yanxun.model.bean.CourseIndexInfo;
import com.calvenix.yanxun.model.bean.TopResponse;
import com.calvenix.yanxun.ui.adapter.study.StudyRvAdapterOver;
import com.calvenix.yanxun.ui.adapter.study.StudyRvAdapterProcess;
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

public class StudyFragment extends BaseFragment {

    @InjectView(R.id.fragment_study_tablayout)
    SlidingTabLayout fragmentStudyTablayout;
    @InjectView(R.id.fragment_study_viewpager)
    ViewPager fragmentStudyViewpager;

    /**
     * Inflated study layout; it is wrapped by stateLayout, which is what onCreateView returns.
     */
    private View rootView;

    /**
     * Switches between a loading view and rootView; showContentView is called after every answer
     * and after a failed first load or refresh.
     */
    private StateLayout stateLayout;
    //滑动主体View
    private StudyPagerAdapter pagerAdapter;
    /**
     * Titles of the pager's two pages in position order: index 0 is the in-progress tab, index 1
     * the ended tab.
     */
    private String[] tabTitles = new String[]{"进行中", "已结束"};
    //滑动子View（不同状态的课程列表）
    private View processTabView;
    private View overTabView;
    //空白状态
    private ImageView processEmptyImage;
    private TextView processEmptyText;
    private RelativeLayout processEmptyLayout;
    private ImageView overEmptyImage;
    private TextView overEmptyText;
    private RelativeLayout overEmptyLayout;
    //RecyclerView
    private AutoLoadRecyclerView processRecycler;
    private AutoLoadRecyclerView overRecycler;
    //下拉刷新
    private SwipeRefreshLayout processRefresh;
    private SwipeRefreshLayout overRefresh;
    //滑动到底部
    private LinearLayout processLoadMore;
    private LinearLayout processBottom;
    private LinearLayout overLoadMore;
    private LinearLayout overBottom;

    private StudyRvAdapterProcess processAdapter;
    private StudyRvAdapterOver overAdapter;

    /**
     * Set once a page comes back shorter than the page size; while true, that tab's load method
     * returns without sending a request. A refresh or a failed request sets it back to false.
     */
    private boolean processNoMore = false;
    private boolean overNoMore = false;

    /**
     * End time of the last course received. It is sent with every request for that tab, a refresh
     * empties it, and otherwise it is updated only when a non-empty page arrives.
     */
    private String processLastEndTime = "";
    /**
     * Same cursor rule as processLastEndTime, for the ended tab.
     */
    private String overLastEndTime = "";

    /**
     * Read once in onCreateView; later refreshes, load-mores and retries all send this value.
     */
    private String token;

    /**
     * The arguments are an empty Bundle; the fragment takes no parameters.
     */
    public static StudyFragment newInstance() {
        Bundle args = new Bundle();
        StudyFragment fragment = new StudyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Both first requests below capture this type, so their answers replace the lists and an
        // empty or failed answer shows the empty view.
        loadType = TYPE_INIT;
        // Uses the container's context, so container must not be null here.
        stateLayout = new StateLayout(container.getContext());
        stateLayout.showLoadingView();
        rootView = inflater.inflate(R.layout.fragment_study, container, false);
        // Kept hidden while the loading view shows; it becomes the state layout's content at the
        // end of this method.
        rootView.setVisibility(View.GONE);
        setStatusBarPadding(rootView, RmyhApplication.getAppContext());
        // Binds fragmentStudyTablayout and fragmentStudyViewpager, which are used just below and
        // nulled again in onDestroyView.
        ButterKnife.inject(this, rootView);

        pagerAdapter = new StudyPagerAdapter();
        fragmentStudyViewpager.setAdapter(pagerAdapter);
        // The tab strip follows the pager, whose adapter names the two pages from tabTitles.
        fragmentStudyTablayout.setViewPager(fragmentStudyViewpager);

        // Both tabs inflate the same item layout, so every child lookup below goes through its own
        // tab view to keep the two sets of widgets apart. The views join the pager only when
        // StudyPagerAdapter instantiates their page.
        processTabView = LayoutInflater.from(container.getContext()).inflate(R.layout.study_fragment_item, container, false);
        overTabView = LayoutInflater.from(container.getContext()).inflate(R.layout.study_fragment_item, container, false);
//暂无内容界面
        processEmptyImage = (ImageView) processTabView.findViewById(R.id.nullContent);
        processEmptyText = (TextView) processTabView.findViewById(R.id.nullContenttext);
        processEmptyLayout = (RelativeLayout) processTabView.findViewById(R.id.common_default);
        overEmptyImage = (ImageView) overTabView.findViewById(R.id.nullContent);
        overEmptyText = (TextView) overTabView.findViewById(R.id.nullContenttext);
        overEmptyLayout = (RelativeLayout) overTabView.findViewById(R.id.common_default);

//RecycleView
        processRecycler = (AutoLoadRecyclerView) processTabView.findViewById(R.id.study_rv);
        overRecycler = (AutoLoadRecyclerView) overTabView.findViewById(R.id.study_rv);
//SwipeRefreshLayout
        processRefresh = (SwipeRefreshLayout) processTabView.findViewById(R.id.study_refresh);
        overRefresh = (SwipeRefreshLayout) overTabView.findViewById(R.id.study_refresh);

        processLoadMore = (LinearLayout) processTabView.findViewById(R.id.base_menu_load);
        processBottom = (LinearLayout) processTabView.findViewById(R.id.base_menu_bottom);
        overLoadMore = (LinearLayout) overTabView.findViewById(R.id.base_menu_load);
        overBottom = (LinearLayout) overTabView.findViewById(R.id.base_menu_bottom);

        //判断是否三列显示
        if (DeviceUtil.isTablet(RmyhApplication.getAppContext())) {
            processRecycler.setLayoutManager(new GridLayoutManager(processTabView.getContext(), 3));
            overRecycler.setLayoutManager(new GridLayoutManager(overTabView.getContext(), 3));
        } else {
            processRecycler.setLayoutManager(new GridLayoutManager(processTabView.getContext(), 2));
            overRecycler.setLayoutManager(new GridLayoutManager(overTabView.getContext(), 2));
        }

        processAdapter = new StudyRvAdapterProcess();
        processRecycler.setAdapter(processAdapter);
        overAdapter = new StudyRvAdapterOver();
        overRecycler.setAdapter(overAdapter);

        // Scrolling up (negative dy) hides the end marker that load-more shows once no pages are
        // left.
        processRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy < 0) {
                    processBottom.setVisibility(View.GONE);
                }
            }
        });

        overRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy < 0) {
                    overBottom.setVisibility(View.GONE);
                }
            }
        });

//进行中课程的下拉刷新
        processRefresh.setColorSchemeResources(R.color.theme);
        // loadType must be set before the load call, because the call captures it for its answer.
        processRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadType = TYPE_REFRESH;
                // Cleared first, or loadProcessCourses would return without sending a request.
                processNoMore = false;
                // Page "1" goes without a cursor, as on the first load.
                processLastEndTime = "";
                loadProcessCourses(token, "0", "1");
                // Resets the in-progress page counter so the next load-more asks for page 2.
                startPage = 1;
                processBottom.setVisibility(View.GONE);
            }
        });
//已结束课程的刷新
        overRefresh.setColorSchemeResources(R.color.theme);
        overRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                overNoMore = false;
                loadType = TYPE_REFRESH;
                overLastEndTime = "";
                // Ended-tab refresh in the same order as above, with pageStep as this tab's page
                // counter.
                loadOverCourses(token, "1", "1");
                pageStep = 1;
                overBottom.setVisibility(View.GONE);
            }
        });
//设置加载数据
        processRecycler.setLoadMoreListener(new AutoLoadRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadType = TYPE_LOAD_MORE;
                startPage++;
                loadProcessCourses(token, "0", startPage + "");
                if (processNoMore) {
                    processLoadMore.setVisibility(View.GONE);
                    processBottom.setVisibility(View.VISIBLE);
                } else {
                    processLoadMore.setVisibility(View.VISIBLE);
                }
            }
        });

//设置加载数据
        overRecycler.setLoadMoreListener(new AutoLoadRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadType = TYPE_LOAD_MORE;
                pageStep++;
                loadOverCourses(token, "1", pageStep + "");
                if (overNoMore) {
                    overLoadMore.setVisibility(View.GONE);
                    overBottom.setVisibility(View.VISIBLE);
                } else {
                    overLoadMore.setVisibility(View.VISIBLE);
                }
            }
        });

        // Token read from preferences, empty if absent. It is passed to both requests.
        token = SpUtils.getString(container.getContext(), Constants.KEY_TOKEN, "");
        // Both tabs load at once: flag "0" fills the in-progress tab and "1" the ended tab, each
        // from page 1 with an empty cursor.
        loadProcessCourses(token, "0", "1");
        loadOverCourses(token, "1", "1");

        // The returned view is stateLayout, with rootView as its content.
        stateLayout.setContentView(rootView);
        return stateLayout;
    }

//获取课程
    private void loadProcessCourses(final String token, String flag, String page) {
        if (processNoMore) {
            processRecycler.setLoading(false);
            return;
        }

        // Must agree with the thresholds in handleCourses: a page shorter than this size ends
        // paging.
        String pageSize;
        if (DeviceUtil.isTablet(RmyhApplication.getAppContext())) {
            pageSize = "20";
        } else {
            pageSize = "10";
        }

        // The type of this request: the other tab's refresh or load-more may change loadType before
        // the answer comes.
        final int requestType = loadType;
        // The call runs on an io thread. Everything after observeOn, including the status check
        // and the subscriber, runs on the main thread, so views may be touched there.
        RetrofitClient.getInstance().getApiService().fetchCourseIndex(token, flag, page, processLastEndTime, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<TopResponse<List<CourseIndexInfo>>, Observable<List<CourseIndexInfo>>>() {
                    @Override
                    public Observable<List<CourseIndexInfo>> call(TopResponse<List<CourseIndexInfo>> response) {
                        // Only status "200" passes its data on. Any other status becomes an error
                        // whose message is the response's info, which onError shows as a toast.
                        if ("200".equals(response.getStatus())) {
                            return Observable.just(response.getData());
                        } else {
                            return Observable.error(new Throwable(response.getInfo()));
                        }
                    }
                })
                .subscribe(new Subscriber<List<CourseIndexInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (NetworkUtils.isNetworkAvailable(RmyhApplication.getAppContext())) {
                            ToastUtils.showToast(throwable.getMessage());
                        } else {
                            ToastUtils.showToast("网络不可用，请检查网络！");
                        }
                        // A failure clears both tabs' spinners and load-more footers, not only
                        // this tab's.
                        processRefresh.setRefreshing(false);
                        overRefresh.setRefreshing(false);
                        processLoadMore.setVisibility(View.GONE);
                        overLoadMore.setVisibility(View.GONE);
                        // The empty view shows only when no courses are listed, so a failed
                        // load-more leaves the loaded list visible.
                        if (processAdapter.getCourses().size() == 0) {
                            processEmptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            processEmptyLayout.setVisibility(View.GONE);
                        }
                        // Cleared so the next refresh or load-more sends a request again.
                        processNoMore = false;
                        processRecycler.setLoading(false);
                        // Only a failed first load or refresh turns the empty view into a retry
                        // prompt. Clicking it requests page 1 again with the current cursor, under
                        // whatever loadType holds at the time of the click.
                        if (requestType == TYPE_INIT || requestType == TYPE_REFRESH) {
                            stateLayout.showContentView();
                            processEmptyImage.setImageResource(R.mipmap.picsad);
                            processEmptyText.setText("网络出错了，点击刷新");
                            processEmptyLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    stateLayout.showLoadingView();
                                    loadProcessCourses(token, "0", "1");
                                }
                            });
                        }

                    }

                    @Override
                    public void onNext(List<CourseIndexInfo> courseIndexInfos) {
                        handleCourses(courseIndexInfos);
                    }

                    // Runs on the main thread with the unwrapped list.
                    private void handleCourses(List<CourseIndexInfo> courses) {
                        processRefresh.setRefreshing(false);
                        overRefresh.setRefreshing(false);
                        // A page shorter than the requested size ends paging. For example, on a
                        // phone 7 courses set processNoMore, while exactly 10 leave it clear, so
                        // one more request follows and may come back empty.
                        if (DeviceUtil.isTablet(RmyhApplication.getAppContext())) {
                            if (courses.size() < 20) {
                                processNoMore = true;
                            }
                        } else {
                            if (courses.size() < 10) {
                                processNoMore = true;
                            }
                        }

                        // An empty first load or refresh shows the no-courses message; an empty
                        // load-more page shows the end marker instead.
                        if (courses.size() == 0) {
                            if (requestType == TYPE_INIT || requestType == TYPE_REFRESH) {
                                processEmptyLayout.setVisibility(View.VISIBLE);
                                processEmptyImage.setImageResource(R.mipmap.piccry);
                                processEmptyText.setText("暂无需要学习的课程");
                            } else {
                                processNoMore = true;
                                processRecycler.setLoading(false);
                                processLoadMore.setVisibility(View.GONE);
                                processBottom.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // The last course's end time becomes the cursor for the next page; an
                            // empty page leaves the cursor unchanged.
                            processLastEndTime = courses.get(courses.size() - 1).getEndTime();
                            processEmptyLayout.setVisibility(View.GONE);
                            // A first load or refresh replaces the list and a load-more appends to
                            // it; the footer and loading flag are reset only on append.
                            if (requestType == TYPE_INIT || requestType == TYPE_REFRESH) {
                                processAdapter.setCourses(courses);
                            } else if (requestType == TYPE_LOAD_MORE) {
                                processAdapter.addCourses(courses);
                                processLoadMore.setVisibility(View.GONE);
                                processRecycler.setLoading(false);
                            }
                        }
                        // Called after every answer, so whichever tab answers first ends the
                        // loading view.
                        stateLayout.showContentView();
                    }
                });
    }


    /**
     * Mirror of loadProcessCourses for the ended tab: flag "1", cursor overLastEndTime, and no
     * request while overNoMore is set.
     */
    private void loadOverCourses(final String token, String flag, String page) {
        if (overNoMore) {
            overRecycler.setLoading(false);
            return;
        }

        String pageSize;
        if (DeviceUtil.isTablet(RmyhApplication.getAppContext())) {
            pageSize = "20";
        } else {
            pageSize = "10";
        }

        final int requestType = loadType;
        RetrofitClient.getInstance().getApiService().fetchCourseIndex(token, flag, page, overLastEndTime, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<TopResponse<List<CourseIndexInfo>>, Observable<List<CourseIndexInfo>>>() {
                    @Override
                    public Observable<List<CourseIndexInfo>> call(TopResponse<List<CourseIndexInfo>> response) {
                        if ("200".equals(response.getStatus())) {
                            return Observable.just(response.getData());
                        } else {
                            return Observable.error(new Throwable(response.getInfo()));
                        }
                    }
                })
                .subscribe(new Subscriber<List<CourseIndexInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Here the toast appears only while the network is available.
                        if (NetworkUtils.isNetworkAvailable(RmyhApplication.getAppContext())) {
                            ToastUtils.showToast(throwable.getMessage());
                        }
                        processRefresh.setRefreshing(false);
                        overRefresh.setRefreshing(false);
                        processLoadMore.setVisibility(View.GONE);
                        overLoadMore.setVisibility(View.GONE);
                        // As for the in-progress tab, the empty view shows only when no ended
                        // courses are listed, and overNoMore is cleared for the next try.
                        if (overAdapter.getCourses().size() == 0) {
                            overEmptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            overEmptyLayout.setVisibility(View.GONE);
                        }
                        overNoMore = false;
                        overRecycler.setLoading(false);
                        if (TYPE_INIT == requestType || requestType == TYPE_REFRESH) {
                            stateLayout.showContentView();
                            overEmptyImage.setImageResource(R.mipmap.picsad);
                            overEmptyText.setText("网络出错了，点击刷新");
                            // Retry prompt, as in the other tab, requesting ended courses from
                            // page 1.
                            overEmptyLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    loadOverCourses(token, "1", "1");
                                    stateLayout.showLoadingView();
                                }
                            });
                        }
                    }

                    @Override
                    public void onNext(List<CourseIndexInfo> courseIndexInfos) {
                        handleCourses(courseIndexInfos);
                    }

                    // Same rules as the in-progress handler: a short page sets overNoMore. An
                    // empty page is shorter than either size, so an empty load-more also sets the
                    // flag before the end marker shows.
                    private void handleCourses(List<CourseIndexInfo> courseIndexInfos) {
                        if (DeviceUtil.isTablet(RmyhApplication.getAppContext())) {
                            if (courseIndexInfos.size() < 20) {
                                overNoMore = true;
                            }
                        } else {
                            if (courseIndexInfos.size() < 10) {
                                overNoMore = true;
                            }
                        }
                        processRefresh.setRefreshing(false);
                        overRefresh.setRefreshing(false);
                        if (courseIndexInfos.size() == 0) {
                            if (requestType == TYPE_INIT || requestType == TYPE_REFRESH) {
                                overEmptyLayout.setVisibility(View.VISIBLE);
                                overEmptyImage.setImageResource(R.mipmap.piccry);
                                overEmptyText.setText("暂无需要学习的课程");
                            } else {
                                overRecycler.setLoading(false);
                                overLoadMore.setVisibility(View.GONE);
                                overBottom.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Cursor for the next ended page.
                            overLastEndTime = courseIndexInfos.get(courseIndexInfos.size() - 1).getEndTime();
                            overEmptyLayout.setVisibility(View.GONE);
                            if (requestType == TYPE_INIT || requestType == TYPE_REFRESH) {
                                overAdapter.setCourses(courseIndexInfos);
                            } else if (requestType == TYPE_LOAD_MORE) {
                                overAdapter.addCourses(courseIndexInfos);
                                overLoadMore.setVisibility(View.GONE);
                                overRecycler.setLoading(false);
                            }
                        }
                        stateLayout.showContentView();
                    }
                });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound tab strip and pager fields once the view is torn down.
        ButterKnife.reset(this);
    }

    /**
     * From API 19, status_view is sized to the status bar height at match-parent width. Its parent
     * must be a LinearLayout for these layout params.
     */
    public void setStatusBarPadding(View view, Context context) {
        // Below API 19, status_view keeps the size given in its layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View statusBar = view.findViewById(R.id.status_view);
            statusBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtil.getStatusBarHeight(context)));
        }
    }

//viewpager 滑动页的适配器
    private class StudyPagerAdapter extends PagerAdapter {

        /**
         * Serves the two tab views built in onCreateView; each page's key object is its own view.
         */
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
            // instantiateItem returns the page view itself, so identity decides whether a view
            // belongs to a page.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view;
            // Position 0 gets the in-progress view and any other position the ended view. The same
            // two views are added again whenever a page is rebuilt, so destroyItem must remove
            // them first, because a view that already has a parent cannot be added a second time.
            if (position == 0) {
                container.addView(processTabView);
                view = processTabView;
            } else {
                container.addView(overTabView);
                view = overTabView;
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
