/*
 * Shows a paged, pull-to-refresh list of system messages inside a StateLayout that switches
 * between loading, error and content views. onCreate wires three entry points to loadMessages: the
 * first load, swipe refresh and auto load-more. Each one sets loadState to 1, 2 or 3, and
 * handleMessages later uses that value to set, replace or append the adapter's items.
 * loadUnreadCount runs alongside and stores a count that is handed to the adapter with each page.
 * Ids of messages flagged read are gathered across pages, saved under Constants.KEY_IS_READ in
 * shared preferences, and read back into readIdList for the adapter.
 */
package com.calvenix.yanxun.ui.activity.message;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvenix.yanxun.R;
import com.calvenix.yanxun.config.RmyhApplication;
import com.calvenix.yanxun.model.bean.MessageInfo1;
import com.calvenix.yanxun.model.bean.TopResponse;
import com.calvenix.yanxun.ui.activity.BaseActivity;
import com.calvenix.yanxun.ui.adapter.message.MessageRvTab2Adapter;
import com.calvenix.yanxun.util.Constants;
import com.calvenix.yanxun.util.DeviceUtil;
import com.calvenix.yanxun.util.NetworkUtils;
import com.calvenix.yanxun.util.RetrofitClient;
import com.calvenix.yanxun.util.SpUtils;
import com.calvenix.yanxun.util.StatusBarUtil;
import com.calvenix.yanxun.util.ToastUtils;
import com.calvenix.yanxun.view.AutoLoadRecyclerView;
import com.calvenix.yanxun.view.StateLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MessageActivity extends BaseActivity implements View.OnClickListener {

    private StateLayout stateLayout;
    private ImageView backImage;
    private TextView titleText;
    private TextView footerText;
    private String token;
    /**
     * Parsed from the loadUnreadCount response; it stays 0 until that request succeeds and is
     * passed to the adapter with every page.
     */
    private int unreadCount;
    /**
     * Read ids joined with "#", growing across pages until a refresh empties it.
     */
    private StringBuilder readIdBuilder = new StringBuilder();
    /**
     * Ids split back out of the saved preference string; appended to after each page and handed to
     * the adapter.
     */
    private List<String> readIdList = new ArrayList<>();
    /**
     * Set when a page comes back shorter than the page size or from page 11 on; while true,
     * loadMessages sends no request. Cleared by refresh and by any failed request.
     */
    private boolean noMoreData = false;
    private AutoLoadRecyclerView recyclerView;
    private LinearLayout loadMoreLayout;
    private MessageRvTab2Adapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout bottomLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBar(this);
        // 1 marks the first load; refresh uses 2 and load more uses 3, and the response handlers
        // branch on these values.
        loadState = 1;
        // 统一管理 Activity 的加载状态
        stateLayout = new StateLayout(this);
        // The loading view stays up until the first page arrives (showContentView) or fails
        // (showErrorView).
        stateLayout.showLoadingView();
        View view = LayoutInflater.from(this).inflate(R.layout.activity_message, null, false);
        view.setVisibility(View.GONE);//这里把子视图隐藏掉

        recyclerView = (AutoLoadRecyclerView) view.findViewById(R.id.study_rv);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.study_refresh);
        loadMoreLayout = (LinearLayout) view.findViewById(R.id.base_menu_load);
        bottomLayout = (LinearLayout) view.findViewById(R.id.base_menu_bottom);
        backImage = (ImageView) view.findViewById(R.id.commom_iv_back);
        footerText = (TextView) view.findViewById(R.id.item_textview);
        backImage.setOnClickListener(this);
        titleText = (TextView) view.findViewById(R.id.commom_iv_title);
        titleText.setText("系统消息");
        // 监听滚动条的滚动状态
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolling up (negative dy) hides the end-of-list bar that load more shows when
                // nothing is left.
                if (dy < 0) {
                    bottomLayout.setVisibility(View.GONE);
                }
            }
        });
        refreshLayout.setColorSchemeResources(R.color.theme);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh starts over: paging is allowed again, and the saved and in-memory read
                // ids are emptied before page 1 is fetched.
                noMoreData = false;
                SpUtils.putString(RmyhApplication.getContext(), Constants.KEY_IS_READ, "");
                SpUtils.getString(RmyhApplication.getContext(), Constants.KEY_IS_READ, "");
                readIdBuilder.delete(0, readIdBuilder.length());
                readIdBuilder.toString();
                loadState = 2;
                loadMessages(token, "2", "1");
                loadUnreadCount(token);
                // pageNo is reset after the call, which works because the request passes the
                // literal page "1" rather than the field.
                pageNo = 1;
                bottomLayout.setVisibility(View.GONE);
            }
        });
        recyclerView.setLoadMoreListener(new AutoLoadRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadState = 3;
                // pageNo moves forward before the request; if the request fails, onError steps it
                // back.
                pageNo++;
                loadMessages(token, "2", pageNo + "");
                // noMoreData here reflects earlier pages, because the response to the request just
                // sent has not arrived yet.
                if (noMoreData) {
                    loadMoreLayout.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    loadMoreLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // The stored token is sent with both requests.
        token = SpUtils.getString(this, Constants.KEY_TOKEN, "");
        // Requests start before the adapter is attached, but results are delivered on the main
        // thread after onCreate returns, so the adapter is set by then. The two requests are
        // independent, so a page may reach the adapter before the unread count does.
        loadMessages(token, "2", "1");
        loadUnreadCount(token);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessageRvTab2Adapter();
        recyclerView.setAdapter(adapter);
        stateLayout.setContentView(view);
        setContentView(stateLayout);

    }

    /**
     * Fetches the count and stores it as an int in unreadCount; a failure only shows a toast, so
     * the list still loads.
     */
    private void loadUnreadCount(String token) {
        RetrofitClient.getInstance().getApiService().markMessageRead(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<TopResponse<String>, Observable<String>>() {
                    @Override
                    public Observable<String> call(TopResponse<String> response) {
                        return unwrapResponse(response);
                    }

                    public Observable<String> unwrapResponse(TopResponse<String> response) {
                        // Any status other than "200" becomes an error carrying the server's info
                        // text, which onError shows as a toast.
                        if ("200".equals(response.getStatus())) {
                            return Observable.just(response.getData());
                        } else {
                            return Observable.error(new Throwable(response.getInfo()));
                        }
                    }
                })
                .subscribe(new Subscriber<String>() {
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
                    }

                    @Override
                    public void onNext(String s) {
                        setUnreadCount(s);
                    }

                    public void setUnreadCount(String s) {
                        // The response data must be a decimal integer string, such as "3".
                        unreadCount = Integer.parseInt(s);
                    }
                });
    }

    /**
     * Fetches one page of messages of the given type; every caller here passes type "2". The
     * pageNo parameter is the page as text for the request, while handleMessages reads the
     * activity field pageNo.
     */
    private void loadMessages(final String token, String type, String pageNo) {
        // Once the end is reached, no request is made; only the recycler's loading flag is cleared
        // so it can fire again.
        if (noMoreData) {
            recyclerView.setLoading(false);
        } else {
            // Page size is 10 on phones and 20 on tablets; handleMessages compares the returned
            // count against the same values.
            String pageSize = "10";
            if (DeviceUtil.isTablet(this)) {
                pageSize = "20";
            }
            RetrofitClient.getInstance().getApiService().fetchMessageSummaries(token, type, pageNo, pageSize).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).flatMap(new Func1<TopResponse<List<MessageInfo1>>, Observable<List<MessageInfo1>>>() {
                @Override
                public Observable<List<MessageInfo1>> call(TopResponse<List<MessageInfo1>> response) {
                    return unwrapResponse(response);
                }

                public Observable<List<MessageInfo1>> unwrapResponse(TopResponse<List<MessageInfo1>> response) {
                    if ("200".equals(response.getStatus())) {
                        return Observable.just(response.getData());
                    } else {
                        return Observable.error(new Throwable(response.getInfo()));
                    }
                }
            }).subscribe(new Subscriber<List<MessageInfo1>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    if (NetworkUtils.isNetworkAvailable(RmyhApplication.getContext())) {
                        ToastUtils.showToast(e.getMessage());
                    }
                    refreshLayout.setRefreshing(false);
                    loadMoreLayout.setVisibility(View.GONE);
                    // A failed request re-enables paging and clears every loading indicator before
                    // the error is handled.
                    noMoreData = false;
                    recyclerView.setLoading(false);
                    // When nothing is on screen yet (first load or refresh), the error view
                    // replaces the list, and tapping it retries page 1 and the count. During load
                    // more the list stays as it is.
                    if (loadState == 1 || loadState == 2) {
                        stateLayout.showErrorView();// 显示网络错误视图
                        stateLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadMessages(token, "2", "1");
                                loadUnreadCount(token);
                                stateLayout.showLoadingView();
                            }
                        });
                    } else {
                        // The failed page is asked for again by the next load more.
                        MessageActivity.this.pageNo--;
                    }
                }

                @Override
                public void onNext(List<MessageInfo1> messageInfos) {
                    handleMessages(messageInfos);

                }

                // Applies one page: decides whether more pages exist, records read ids, then sets,
                // replaces or appends adapter items according to loadState.
                public void handleMessages(List<MessageInfo1> messageInfos) {
                    refreshLayout.setRefreshing(false);
                    stateLayout.showContentView();
                    // A short page is taken as the last one: on a phone, 7 items (under 10) set
                    // noMoreData and change the footer text.
                    if (DeviceUtil.isTablet(MessageActivity.this)) {
                        if (messageInfos.size() < 20) {
                            noMoreData = true;
                            footerText.setText("已加载全部");
                        }
                    } else {
                        if (messageInfos.size() < 10) {
                            noMoreData = true;
                            footerText.setText("已加载全部");
                        }
                    }
                    // From page 11 the returned items are dropped and paging stops. A phone
                    // therefore shows at most 10 pages of 10, or 100 messages, with a different
                    // footer text.
                    if (MessageActivity.this.pageNo >= 11) {
                        noMoreData = true;
                        messageInfos.clear();
                        footerText.setText("更多信息请去电脑端查看");
                    }
                    // An empty page changes nothing on first load or refresh; during load more it
                    // ends loading and shows the end-of-list bar.
                    if (messageInfos.size() == 0) {
                        if (loadState == 1 || loadState == 2) {
                        } else {
                            recyclerView.setLoading(false);
                            loadMoreLayout.setVisibility(View.GONE);
                            bottomLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        stateLayout.showContentView();
                        // 记录已读消息的 id，以 # 分隔保存
                        for (int i = 0; i < messageInfos.size(); i++) {
                            if ("1".equals(messageInfos.get(i).getIsRead())) {
                                readIdBuilder.append(messageInfos.get(i).getId()).append("#");
                            }
                        }
                        if (readIdBuilder.length() > 0) {
                            String s = readIdBuilder.toString();
                            String readIds = s.substring(0, readIdBuilder.toString().length() - 1);
                            SpUtils.putString(RmyhApplication.getContext(), Constants.KEY_IS_READ, readIds);
                        }
                        // The saved string is split on # and each non-empty piece is appended to
                        // readIdList, so "12#15" adds "12" and "15". Entries added for earlier
                        // pages remain in the list.
                        String savedReadIds = SpUtils.getString(RmyhApplication.getContext(), Constants.KEY_IS_READ, "");
                        if (!TextUtils.isEmpty(savedReadIds)) {
                            String[] split = savedReadIds.split("#");
                            try {
                                for (int j = 0; j < split.length; j++) {
                                    if (!split[j].equals("")) {
                                        readIdList.add(split[j]);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // First load sets the items, refresh clears the old items before setting,
                        // and load more appends and hides the load-more indicator.
                        if (loadState == 1) {
                            adapter.setMessages(messageInfos, readIdList, unreadCount);
                        } else if (loadState == 2) {
                            refreshLayout.setRefreshing(false);
                            adapter.getMessages().clear();
                            adapter.setMessages(messageInfos, readIdList, unreadCount);
                        } else if (loadState == 3) {
                            adapter.addMessages(messageInfos, readIdList, unreadCount);
                            loadMoreLayout.setVisibility(View.GONE);
                            recyclerView.setLoading(false);
                        }
                    }
                }
            });
        }
    }

    /**
     * Only the back image is registered with this listener, so any click here closes the screen.
     */
    @Override
    public void onClick(View v) {
        finish();
    }
}
