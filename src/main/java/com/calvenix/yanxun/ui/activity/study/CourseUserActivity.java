/*
 * Shows a user's courses in two swipeable tabs, type "0" (in progress) and type "1" (finished),
 * each on a page inflated once with its own grid, pull-to-refresh, load-more footer, end-of-list
 * footer and empty-state view. onCreate wires every listener, reads the token and then requests
 * page 1 for both tabs. loadProcessCourses and loadOverCourses call the same course-index endpoint
 * and pass a cursor holding the end time of the last course received. Each tab keeps its own page
 * counter, cursor and all-loaded flag. The single loadType value (1 first open, 2 refresh, 3 load
 * more) is set before a request and decides whether the reply replaces or extends the list.
 */
package com.calvenix.yanxun.ui.activity.study;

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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.calvenix.yanxun.R;
import com.calvenix.yanxun.util.Constants;
import com.calvenix.yanxun.util.DeviceUtil;
import com.calvenix.yanxun.util.NetworkUtils;
import com.calvenix.yanxun.util.RetrofitClient;
import com.calvenix.yanxun.util.SpUtils;
import com.calvenix.yanxun.util.StatusBarUtil;
import com.calvenix.yanxun.util.ToastUtils;
import com.calvenix.yanxun.config.RmyhApplication;
import com.calvenix.yanxun.model.bean.CourseIndexInfo;
import com.calvenix.yanxun.model.bean.TopResponse;
import com.calvenix.yanxun.ui.activity.BaseActivity;
import com.calvenix.yanxun.ui.adapter.study.StudyRvAdapterOver;
import com.calvenix.yanxun.ui.adapter.study.StudyRvAdapterProcess;
import com.calvenix.yanxun.view.AutoLoadRecyclerView;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class CourseUserActivity extends BaseActivity {

	/**
	 * Page views for pager positions 0 and 1, inflated in onCreate and handed to the pager each
	 * time it instantiates that position.
	 */
	private View processView;
	private View overView;
	@InjectView(R.id.fragment_study_tablayout)
	SlidingTabLayout fragmentStudyTablayout;
	@InjectView(R.id.fragment_study_iv_back)
	ImageView fragmentStudyIvBack;
	@InjectView(R.id.fragment_study_viewpager)
	ViewPager fragmentStudyViewpager;

	private CoursePagerAdapter pagerAdapter;
	private AutoLoadRecyclerView processRecyclerView;
	private AutoLoadRecyclerView overRecyclerView;
	private SwipeRefreshLayout processRefresh;
	private SwipeRefreshLayout overRefresh;
	/**
	 * The load footer shows while a further page is requested; the bottom footer marks that the
	 * tab has nothing left to load.
	 */
	private LinearLayout processLoadMore;
	private LinearLayout processBottom;
	private LinearLayout overLoadMore;
	private LinearLayout overBottom;
	private ImageView processEmptyImage;
	private TextView processEmptyText;
	/**
	 * Each empty layout serves two states: "no courses" and "network error, tap to retry". The
	 * image and text are swapped for each.
	 */
	private RelativeLayout processEmptyLayout;
	private ImageView overEmptyImage;
	private TextView overEmptyText;
	private RelativeLayout overEmptyLayout;

	@InjectView(R.id.loading_login)
	ProgressBar loadingLogin;
	//进行相关类
	private StudyRvAdapterProcess processAdapter;
	private StudyRvAdapterOver overAdapter;
	private String token;
	/**
	 * The length of this array is the page count. instantiateItem maps position 0 to processView
	 * and every other position to overView.
	 */
	private String[] tabTitles = {"进行中", "已结束"};
	// 是否进行中全部加载完毕
	private boolean processAllLoaded = false;
	// 是否已结束全部加载完毕
	private boolean overAllLoaded = false;
	/**
	 * Cursor sent with each page request: the end time of the last course received for this tab.
	 * It starts empty, a refresh empties it, and otherwise it changes only when a non-empty page
	 * arrives.
	 */
	private String processLastEndTime = "";
	private String overLastEndTime = "";
	/**
	 * Page number for load-more requests, raised before each request and set back to 1 on refresh.
	 */
	public int processPage = 1;
	public int overPage = 1;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must exist before ButterKnife.inject looks up the injected ids in it.
		setContentView(R.layout.activity_courseuser);
		StatusBarUtil.setTransparent(this);
		ButterKnife.inject(this);
		// Hidden by the first onNext or onError of either tab.
		loadingLogin.setVisibility(View.VISIBLE);

		pagerAdapter = new CoursePagerAdapter();
		fragmentStudyViewpager.setAdapter(pagerAdapter);
		// Called after setAdapter so the tab layout can take its titles from getPageTitle.
		fragmentStudyTablayout.setViewPager(fragmentStudyViewpager);

		// Both pages are inflated without a parent; the pager attaches them later in
		// instantiateItem.
		processView = LayoutInflater.from(CourseUserActivity.this).inflate(R.layout.study_fragment_item, null, false);
		overView = LayoutInflater.from(CourseUserActivity.this).inflate(R.layout.study_fragment_item, null, false);

		// Both pages come from the same layout, so the same ids are looked up in each page's own
		// view tree.
		processEmptyImage = (ImageView) processView.findViewById(R.id.nullContent);
		processEmptyText = (TextView) processView.findViewById(R.id.nullContenttext);
		processEmptyLayout = (RelativeLayout) processView.findViewById(R.id.common_default);
		overEmptyImage = (ImageView) overView.findViewById(R.id.nullContent);
		overEmptyText = (TextView) overView.findViewById(R.id.nullContenttext);
		overEmptyLayout = (RelativeLayout) overView.findViewById(R.id.common_default);


		processRecyclerView = (AutoLoadRecyclerView) processView.findViewById(R.id.study_rv);
		overRecyclerView = (AutoLoadRecyclerView) overView.findViewById(R.id.study_rv);
		processRefresh = (SwipeRefreshLayout) processView.findViewById(R.id.study_refresh);
		overRefresh = (SwipeRefreshLayout) overView.findViewById(R.id.study_refresh);

		processLoadMore = (LinearLayout) processView.findViewById(R.id.base_menu_load);
		processBottom = (LinearLayout) processView.findViewById(R.id.base_menu_bottom);
		overLoadMore = (LinearLayout) overView.findViewById(R.id.base_menu_load);
		overBottom = (LinearLayout) overView.findViewById(R.id.base_menu_bottom);

		// 加载状态。1首次打开 2刷新 3加载更多
		loadType = 1;
		// 屏幕适配，平板使用三列布局，手机使用两列布局
		if (DeviceUtil.isTablet(RmyhApplication.getContext())) {
			// Tablets get three columns and phones two. This matches the page sizes of 20 and 10
			// used by the loaders.
			processRecyclerView.setLayoutManager(new GridLayoutManager(processView.getContext(), 3));
			overRecyclerView.setLayoutManager(new GridLayoutManager(overView.getContext(), 3));
		} else {
			processRecyclerView.setLayoutManager(new GridLayoutManager(processView.getContext(), 2));
			overRecyclerView.setLayoutManager(new GridLayoutManager(overView.getContext(), 2));
		}

		processAdapter = new StudyRvAdapterProcess();
		processRecyclerView.setAdapter(processAdapter);
		overAdapter = new StudyRvAdapterOver();
		overRecyclerView.setAdapter(overAdapter);

		processRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// 上划发现goneview，隐藏处理
				if (dy < 0) {
					processBottom.setVisibility(View.GONE);
				}
			}
		});
		overRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// 上划发现goneview，隐藏处理
				if (dy < 0) {
					overBottom.setVisibility(View.GONE);
				}
			}
		});
		// 刷新
		processRefresh.setColorSchemeResources(R.color.theme);
		processRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// loadType 2 makes onNext replace the list rather than append to it.
				loadType = 2;
				processAllLoaded = false;
				// Cleared before the call because loadProcessCourses returns early while the flag
				// is set. Page "1" goes without a cursor, as on first open.
				processLastEndTime = "";
				loadProcessCourses(token, "0", "1");
				// The request above already carries the literal "1". Resetting the counter makes
				// the next load-more ask for page 2.
				processPage = 1;
				processBottom.setVisibility(View.GONE);
			}
		});
		overRefresh.setColorSchemeResources(R.color.theme);
		overRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Same steps as the in-progress refresh: clearing the flag and the cursor keeps
				// the request from being skipped and starts it from the top.
				overAllLoaded = false;
				loadType = 2;
				overLastEndTime = "";
				loadOverCourses(token, "1", "1");
				overPage = 1;
				overBottom.setVisibility(View.GONE);
			}
		});

		// 加载更多
		processRecyclerView.setLoadMoreListener(new AutoLoadRecyclerView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				//加载更多类型，开始加载
				loadType = 3;
				// Example: after the first page, processPage goes from 1 to 2, and page "2" is
				// requested with the cursor from the last course shown.
				processPage++;
				loadProcessCourses(token, "0", processPage + "");
				// The request above finishes later, so this flag reflects replies already
				// received. If the previous page came back short, the spinner is swapped for the
				// end-of-list footer.
				if (processAllLoaded) {
					processLoadMore.setVisibility(View.GONE);
					processBottom.setVisibility(View.VISIBLE);
				} else {
					processLoadMore.setVisibility(View.VISIBLE);
				}
			}
		});
		overRecyclerView.setLoadMoreListener(new AutoLoadRecyclerView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				loadType = 3;
				overPage++;
				loadOverCourses(token, "1", overPage + "");
				if (overAllLoaded) {
					overLoadMore.setVisibility(View.GONE);
					overBottom.setVisibility(View.VISIBLE);
				} else {
					overLoadMore.setVisibility(View.VISIBLE);
				}
			}
		});

		// Listeners read the token field only when they fire, and the first requests below need
		// it, so it is read before those requests.
		token = SpUtils.getString(CourseUserActivity.this, Constants.KEY_TOKEN, "");

		// Both tabs load at once with page "1" and an empty cursor. Either reply can hide the
		// progress bar.
		loadProcessCourses(token, "0", "1");
		loadOverCourses(token, "1", "1");
	}

	// 进行中课程接口
	private void loadProcessCourses(final String token, String type, final String page) {
		// 加载全部后不加载
		if (processAllLoaded) {
			// A skipped request still calls setLoading(false), so the recycler view is not left
			// waiting for a reply.
			processRecyclerView.setLoading(false);
			return;
		}

		String pageSize;
		// 屏幕适配
		if (DeviceUtil.isTablet(RmyhApplication.getContext())) {
			// The loaders compare each reply's size with this same number to decide whether more
			// pages exist.
			pageSize = "20";
		} else {
			pageSize = "10";
		}
		// The request runs on the io scheduler and replies are handled on the main thread. flatMap
		// turns a non-"200" status into an error carrying the server's info text, so onError
		// handles both transport failures and server-side failures.
		RetrofitClient.getInstance().getApiService()
				.fetchCourseIndex(token, type, page, processLastEndTime, pageSize)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.flatMap(new Func1<TopResponse<List<CourseIndexInfo>>, Observable<List<CourseIndexInfo>>>() {
					@Override
					public Observable<List<CourseIndexInfo>> call(TopResponse<List<CourseIndexInfo>> topResponse) {
						// Comparing from the literal side also handles a null status.
						if ("200".equals(topResponse.getStatus())) {
							return Observable.just(topResponse.getData());
						} else {
							return Observable.error(new Throwable(topResponse.getInfo()));
						}
					}
				})
				.subscribe(new Subscriber<List<CourseIndexInfo>>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						// When online, the toast shows the server's info text or the exception
						// message; when offline, it shows a fixed hint to check the network.
						if (NetworkUtils.isNetworkAvailable(RmyhApplication.getContext())) {
							ToastUtils.showToast(e.getMessage());
						} else {
							ToastUtils.showToast("网络不可用，请检查网络！");
						}
						// The refresh spinners of both tabs are stopped, whichever tab's request
						// failed.
						processRefresh.setRefreshing(false);
						loadingLogin.setVisibility(View.GONE);
						overRefresh.setRefreshing(false);
						processLoadMore.setVisibility(View.GONE);
						overLoadMore.setVisibility(View.GONE);
						processRecyclerView.setLoading(false);

						// After a failed load-more, existing items stay visible; the empty view
						// appears only when the tab has no courses at all.
						if (processAdapter.getCourses().size() == 0) {
							processEmptyLayout.setVisibility(View.VISIBLE);
						} else {
							processEmptyLayout.setVisibility(View.GONE);
						}

						// Cleared so the retry below, or a later scroll, is not skipped by the
						// early return.
						processAllLoaded = false;
						// A tap-to-retry is set only for first open or refresh. In both cases the
						// cursor is still empty, so the retry asks for the first page again.
						if (loadType == 1 || loadType == 2) {
							processEmptyImage.setImageResource(R.mipmap.picsad);
							processEmptyText.setText("网络出错了，点击刷新");
							processEmptyLayout.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									loadingLogin.setVisibility(View.VISIBLE);
									loadProcessCourses(token, "0", "1");
								}
							});
						}
					}

					@Override
					public void onNext(List<CourseIndexInfo> courses) {
						loadingLogin.setVisibility(View.GONE);
						processRefresh.setRefreshing(false);
						overRefresh.setRefreshing(false);

						// Example on a phone: a reply of 10 courses leaves more pages possible,
						// while a reply of 6 marks the tab as fully loaded.
						if (DeviceUtil.isTablet(RmyhApplication.getContext())) {
							if (courses.size() < 20) {
								processAllLoaded = true;
							}
						} else {
							if (courses.size() < 10) {
								processAllLoaded = true;
							}
						}

						// An empty first page or refresh shows the "no courses" state and returns;
						// the size check above has already set the flag. An empty later page swaps
						// the load footer for the end-of-list footer.
						if (courses.size() == 0) {
							if (loadType == 1 || loadType == 2) {
								processEmptyLayout.setVisibility(View.VISIBLE);
								processEmptyImage.setImageResource(R.mipmap.piccry);
								processEmptyText.setText("暂无需要学习的课程");
								return;
							}
							processAllLoaded = true;
							processRecyclerView.setLoading(false);
							processLoadMore.setVisibility(View.GONE);
							processBottom.setVisibility(View.VISIBLE);
							return;
						} else {
							// The cursor moves to the end time of this page's last course, so the
							// next request continues after it.
							processLastEndTime = courses.get(courses.size() - 1).getEndTime();
							processEmptyLayout.setVisibility(View.GONE);
							if (loadType == 1 || loadType == 2) {
								// For first open or refresh the page goes to setCourses; for load
								// more it goes to addCourses.
								processAdapter.setCourses(courses);
							} else if (loadType == 3) {
								processAdapter.addCourses(courses);
								// Only load more clears the footer and the loading state here; for
								// first open or refresh the spinners were already stopped above.
								processLoadMore.setVisibility(View.GONE);
								processRecyclerView.setLoading(false);
							}
						}
					}
				});
	}

	// 已结束课程接口
	private void loadOverCourses(String token, String type, final String page) {
		// Mirrors loadProcessCourses for type "1", with its own flag, cursor and views.
		if (overAllLoaded) {
			overRecyclerView.setLoading(false);
			return;
		}
		String pageSize;
		if (DeviceUtil.isTablet(RmyhApplication.getContext())) {
			pageSize = "20";
		} else {
			pageSize = "10";
		}
		RetrofitClient.getInstance().getApiService()
				.fetchCourseIndex(token, type, page, overLastEndTime, pageSize)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.flatMap(new Func1<TopResponse<List<CourseIndexInfo>>, Observable<List<CourseIndexInfo>>>() {
					@Override
					public Observable<List<CourseIndexInfo>> call(TopResponse<List<CourseIndexInfo>> topResponse) {
						if ("200".equals(topResponse.getStatus())) {
							return Observable.just(topResponse.getData());
						} else {
							return Observable.error(new Throwable(topResponse.getInfo()));
						}
					}
				})
				.subscribe(new Subscriber<List<CourseIndexInfo>>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						// Unlike the in-progress handler, this one shows no toast when the device
						// is offline.
						if (NetworkUtils.isNetworkAvailable(RmyhApplication.getContext())) {
							ToastUtils.showToast(e.getMessage());
						}
						processRefresh.setRefreshing(false);
						overRefresh.setRefreshing(false);
						loadingLogin.setVisibility(View.GONE);
						processLoadMore.setVisibility(View.GONE);
						overLoadMore.setVisibility(View.GONE);
						overRecyclerView.setLoading(false);
						if (overAdapter.getCourses().size() == 0) {
							overEmptyLayout.setVisibility(View.VISIBLE);
						} else {
							overEmptyLayout.setVisibility(View.GONE);
						}

						// Cleared so the retry or a later scroll is not skipped.
						overAllLoaded = false;

						// A retry tap is set only for first open or refresh, and it requests page
						// "1" again.
						if (1 == loadType || loadType == 2) {
							overEmptyImage.setImageResource(R.mipmap.picsad);
							overEmptyText.setText("网络出错了，点击刷新");
							overEmptyLayout.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									loadingLogin.setVisibility(View.VISIBLE);
									loadOverCourses(token, "1", "1");
								}
							});
						}

					}

					@Override
					public void onNext(List<CourseIndexInfo> courses) {
						loadingLogin.setVisibility(View.GONE);
						// Same size rule as the in-progress tab: fewer than 20 on a tablet, or
						// fewer than 10 on a phone, means nothing is left.
						if (DeviceUtil.isTablet(RmyhApplication.getContext())) {
							if (courses.size() < 20) {
								overAllLoaded = true;
							}
						} else {
							if (courses.size() < 10) {
								overAllLoaded = true;
							}
						}

						processRefresh.setRefreshing(false);
						overRefresh.setRefreshing(false);
						// For an empty later page the flag is already true from the size check (0
						// is below either page size), so only the footers change.
						if (courses.size() == 0) {
							if (loadType == 1 || loadType == 2) {
								overEmptyLayout.setVisibility(View.VISIBLE);
								overEmptyImage.setImageResource(R.mipmap.piccry);
								overEmptyText.setText("暂无需要学习的课程");
								return;
							}
							overRecyclerView.setLoading(false);
							overLoadMore.setVisibility(View.GONE);
							overBottom.setVisibility(View.VISIBLE);
							return;
						} else {
							// Moves the cursor past the last course of this page before the list
							// is updated.
							overLastEndTime = courses.get(courses.size() - 1).getEndTime();
							overEmptyLayout.setVisibility(View.GONE);
							if (loadType == 1 || loadType == 2) {
								overAdapter.setCourses(courses);
							} else if (loadType == 3) {
								// The appended page ends the load-more: the footer is hidden and
								// the recycler view's loading state is cleared.
								overAdapter.addCourses(courses);
								overLoadMore.setVisibility(View.GONE);
								overRecyclerView.setLoading(false);
							}
						}
					}
				});
	}

	@OnClick(R.id.fragment_study_iv_back)
	public void onViewClicked() {
		// Both the @OnClick binding and the injector's listener lead here.
		finish();
	}

	//课程TabViewPager适配器
	private class CoursePagerAdapter extends PagerAdapter {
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
			// instantiateItem returns the page view itself as the key, so comparing by identity is
			// enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Position 0 gets the in-progress page; any other position gets the finished page.
			if (position == 0) {
				container.addView(processView);
				return processView;
			} else {
				container.addView(overView);
				return overView;
			}
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view is only detached. Its field still holds it, so the next instantiateItem
			// re-adds the same view with its adapter and items.
			container.removeView((View) object);
		}
	}

}
