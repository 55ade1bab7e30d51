/*
 * Builds a paged notice list inside a StateLayout, which shows a loading view first and then
 * either the content or an error view with retry. onCreate inflates the content by hand, wires the
 * pull-to-refresh, scroll and load-more listeners, and requests page 1. loadNotices fetches a page
 * on the io scheduler and hands it to showNotices on the main thread, which replaces or appends
 * the adapter's rows according to loadState. pageNo holds the last page shown and noMoreData
 * whether that page was short; refresh and retry both reset them.
 */
package com.calvenix.yanxun.ui.activity.message;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvenix.yanxun.R;
import com.calvenix.yanxun.config.RmyhApplication;
import com.calvenix.yanxun.model.bean.MessageInfo;
import com.calvenix.yanxun.model.bean.TopResponse;
import com.calvenix.yanxun.ui.activity.BaseActivity;
import com.calvenix.yanxun.ui.adapter.message.MessageRvTab1Adapter;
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

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Lists notices (通知公告, message type "1") page by page, with pull-to-refresh and load more, the
 * same way MessageActivity lists system messages. loadState: 1 first load, 2 refresh, 3 load more.
 * A row opens MessageNoticeActivity, or MessageNoticeEduActivity for source "3".
 */
public class NoticeActivity extends BaseActivity implements View.OnClickListener {

    private StateLayout stateLayout;
    private TextView footerText;
    private String token;
    /**
     * True once a page came back shorter than pageSize. Load-more then stops requesting and shows
     * the bottom layout instead.
     */
    private boolean noMoreData = false;
    private AutoLoadRecyclerView recyclerView;
    private LinearLayout loadMoreLayout;
    private MessageRvTab1Adapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout bottomLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBar(this);
        loadState = 1;
        stateLayout = new StateLayout(this);
        stateLayout.showLoadingView();
        // Inflated without a parent because StateLayout becomes the window content and takes this
        // view as its content child at the end of onCreate.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_notice, null, false);
        view.setVisibility(View.GONE);

        recyclerView = (AutoLoadRecyclerView) view.findViewById(R.id.study_rv);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.study_refresh);
        loadMoreLayout = (LinearLayout) view.findViewById(R.id.base_menu_load);
        bottomLayout = (LinearLayout) view.findViewById(R.id.base_menu_bottom);
        footerText = (TextView) view.findViewById(R.id.item_textview);
        ImageView backImage = (ImageView) view.findViewById(R.id.commom_iv_back);
        backImage.setOnClickListener(this);
        TextView titleText = (TextView) view.findViewById(R.id.commom_iv_title);
        titleText.setText("通知公告");
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Negative dy means scrolling toward the top, so the end-of-list footer is hidden.
                if (dy < 0) {
                    bottomLayout.setVisibility(View.GONE);
                }
            }
        });
        refreshLayout.setColorSchemeResources(R.color.theme);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                noMoreData = false;
                loadState = 2;
                // Refresh restarts from page 1 and clears noMoreData, so load-more works again
                // after the reload. loadState 2 makes showNotices replace the list instead of
                // appending to it.
                pageNo = 1;
                loadNotices(token, "1");
                bottomLayout.setVisibility(View.GONE);
            }
        });
        recyclerView.setLoadMoreListener(new AutoLoadRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With noMoreData set, the loading flag is cleared at once so the view can fire
                // again later, and the end footer is shown instead of sending a request.
                if (noMoreData) {
                    recyclerView.setLoading(false);
                    loadMoreLayout.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    loadState = 3;
                    loadMoreLayout.setVisibility(View.VISIBLE);
                    // pageNo only advances in showNotices after a success, so a failed load-more
                    // asks for the same next page again. For example, after page 2 is shown this
                    // requests "3".
                    loadNotices(token, pageNo + 1 + "");
                }
            }
        });
        token = SpUtils.getString(this, Constants.KEY_TOKEN, "");
        pageNo = 1;
        // The request starts before the adapter is attached. Its result is posted to the main
        // thread and so arrives after onCreate has set the adapter.
        loadNotices(token, "1");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessageRvTab1Adapter();
        recyclerView.setAdapter(adapter);
        stateLayout.setContentView(view);
        setContentView(stateLayout);
    }

    private String pageSize() {
        // Tablets get 20 rows per page and phones 10. The same value decides where the list ends
        // in showNotices.
        return DeviceUtil.isTablet(this) ? "20" : "10";
    }

    /**
     * Requests one page of notices. A page shorter than the page size is the last one.
     */
    private void loadNotices(final String token, final String page) {
        RetrofitClient.getInstance().getApiService().fetchMessages(token, "1", page, pageSize())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<TopResponse<List<MessageInfo>>, Observable<List<MessageInfo>>>() {
                    @Override
                    public Observable<List<MessageInfo>> call(TopResponse<List<MessageInfo>> response) {
                        if ("200".equals(response.getStatus())) {
                            return Observable.just(response.getData());
                        } else {
                            return Observable.error(new Throwable(response.getInfo()));
                        }
                    }
                })
                .subscribe(new Subscriber<List<MessageInfo>>() {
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
                        // Every error clears both spinners and the loading flag, so later pulls
                        // and load-more attempts are accepted.
                        refreshLayout.setRefreshing(false);
                        loadMoreLayout.setVisibility(View.GONE);
                        recyclerView.setLoading(false);
                        // Only a failed first load or refresh swaps in the error view. A failed
                        // load-more keeps the rows already shown.
                        if (loadState == 1 || loadState == 2) {
                            stateLayout.showErrorView();
                            stateLayout.setOnMyOnClickLister(new StateLayout.OnRetryListener() {
                                @Override
                                public void onRetry() {
                                    // Retry goes back through the first-load path, so a later
                                    // success replaces the list rather than appending to it.
                                    loadState = 1;
                                    pageNo = 1;
                                    stateLayout.showLoadingView();
                                    loadNotices(token, "1");
                                }
                            });
                        }
                    }

                    @Override
                    public void onNext(List<MessageInfo> messageInfos) {
                        // page is the string that was requested, parsed back so showNotices can
                        // record it as pageNo.
                        showNotices(Integer.parseInt(page), messageInfos);
                    }
                });
    }

    private void showNotices(int page, List<MessageInfo> messageInfos) {
        refreshLayout.setRefreshing(false);
        stateLayout.showContentView();
        pageNo = page;
        // A short page marks the end. With the phone size of 10, a page of 7 rows sets noMoreData
        // and the "all loaded" footer text. A full page of 10 leaves more to load, even if the
        // next page then turns out empty.
        noMoreData = messageInfos.size() < Integer.parseInt(pageSize());
        if (noMoreData) {
            footerText.setText("已加载全部");
        }
        if (loadState == 1 || loadState == 2) {
            // First load and refresh replace all rows with this page.
            adapter.setMessages(messageInfos);
        } else {
            adapter.addMessages(messageInfos);
            adapter.notifyDataSetChanged();
            recyclerView.setLoading(false);
            loadMoreLayout.setVisibility(View.GONE);
            // An empty load-more page means the previous page was exactly full, so the end footer
            // is shown directly.
            if (messageInfos.size() == 0) {
                bottomLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
