/*
 * Shows the user's question list from a paged request, inside a StateLayout that starts on its
 * loading view. onCreate wires three triggers to loadPage: the first load, a pull to refresh that
 * starts again at page 1, and the recycler's load-more callback that moves pageNo forward. Each
 * reply's status check turns a non-"200" reply into an error carrying the server's info text.
 * Successful pages go to showPage, which replaces or appends rows and then decides whether to show
 * the empty view. noMoreData, pageNo and loadType are shared by these paths, and the callbacks
 * read loadType to decide what to undo or show.
 */
package com.calvenix.yanxun.ui.activity.my;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvenix.yanxun.R;
import com.calvenix.yanxun.model.bean.MyQuestionList;
import com.calvenix.yanxun.model.bean.TopResponse;
import com.calvenix.yanxun.ui.activity.BaseActivity;
import com.calvenix.yanxun.ui.adapter.my.MyQuestionAdapter;
import com.calvenix.yanxun.util.Constants;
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
 * My questions (我的提问): the user's own posts page by page, with pull-to-refresh and load more;
 * each row can be deleted (MyQuestionAdapter type "1"). MyAnswerActivity shows the user's answers
 * the same way. loadType tells the response handler which path started the request: 1 first
 * load, 2 refresh, 3 load more.
 */
public class MyQuestionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The server's page size; a shorter page is the last one.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Wraps the inflated layout and switches between the loading, error and content views.
     */
    private StateLayout stateLayout;
    private SwipeRefreshLayout refreshLayout;
    private AutoLoadRecyclerView recyclerView;
    private LinearLayout loadMoreLayout;
    private LinearLayout bottomLayout;
    private RelativeLayout emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;
    private MyQuestionAdapter adapter;
    /**
     * Set once a page comes back shorter than PAGE_SIZE, and cleared only by a refresh; while it
     * is true, load more sends no request.
     */
    private boolean noMoreData = false;
    /**
     * Read once in onCreate; it is an empty string when no token is stored.
     */
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.init(this);
        // Marks the request started below as the first load, so that a failure over an empty list
        // shows the error view with a retry.
        loadType = 1;
        stateLayout = new StateLayout(this);
        stateLayout.showLoadingView();
        View view = LayoutInflater.from(this).inflate(R.layout.activity_my_question, null, false);

        recyclerView = (AutoLoadRecyclerView) view.findViewById(R.id.study_rv);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.study_refresh);
        loadMoreLayout = (LinearLayout) view.findViewById(R.id.base_menu_load);
        bottomLayout = (LinearLayout) view.findViewById(R.id.base_menu_bottom);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.common_default);
        emptyImage = (ImageView) view.findViewById(R.id.nullContent);
        emptyText = (TextView) view.findViewById(R.id.nullContenttext);
        view.findViewById(R.id.commom_iv_back).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.commom_iv_title)).setText(getTitleText());

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolling up hides the end-of-list bar.
                if (dy < 0) {
                    bottomLayout.setVisibility(View.GONE);
                }
            }
        });
        refreshLayout.setColorSchemeResources(R.color.theme);
        // Refresh starts over at page 1 and clears noMoreData, because the reloaded list may now
        // have more pages than before.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                noMoreData = false;
                loadType = 2;
                pageNo = 1;
                bottomLayout.setVisibility(View.GONE);
                loadPage(pageNo);
            }
        });
        recyclerView.setLoadMoreListener(new AutoLoadRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With no pages left, no request is sent: the loading flag is cleared so the
                // callback can fire again, and the end-of-list bar replaces the spinner. Otherwise
                // the next page number is requested; for example, pageNo 2 becomes 3.
                if (noMoreData) {
                    recyclerView.setLoading(false);
                    loadMoreLayout.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    loadType = 3;
                    pageNo++;
                    loadMoreLayout.setVisibility(View.VISIBLE);
                    loadPage(pageNo);
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter type, title, empty text and request come from the protected hooks below, so
        // a subclass can reuse this whole paging flow by overriding them.
        adapter = new MyQuestionAdapter(getAdapterType(), this);
        recyclerView.setAdapter(adapter);
        token = SpUtils.getString(this, Constants.KEY_TOKEN, "");
        // The callbacks are posted to the main thread, so they run only after the lines below have
        // put the layout inside stateLayout and set it as the content.
        loadPage(pageNo);
        stateLayout.setContentView(view);
        setContentView(stateLayout);
    }

    /**
     * MyQuestionAdapter type: "1" keeps the delete button, "2" hides it.
     */
    protected String getAdapterType() {
        return "1";
    }

    protected String getTitleText() {
        return "我的提问";
    }

    protected String getEmptyText() {
        return "暂无提问";
    }

    /**
     * Builds the request for one page with the stored token. Overriding it changes the source
     * list, while loadPage keeps the paging and error handling.
     */
    protected Observable<TopResponse<List<MyQuestionList>>> requestPage(String token, String page) {
        return RetrofitClient.getInstance().getApiService().fetchMyQuestions(token, page);
    }

    /**
     * Sends the page number as a string. Both the status check and the subscriber run on the main
     * thread, because observeOn comes before flatMap.
     */
    private void loadPage(int page) {
        requestPage(token, page + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<TopResponse<List<MyQuestionList>>, Observable<List<MyQuestionList>>>() {
                    @Override
                    public Observable<List<MyQuestionList>> call(TopResponse<List<MyQuestionList>> response) {
                        // A non-"200" status becomes an error whose message is the server's info
                        // text, which onError then shows as a toast.
                        if ("200".equals(response.getStatus())) {
                            return Observable.just(response.getData());
                        } else {
                            return Observable.error(new Throwable(response.getInfo()));
                        }
                    }
                })
                .subscribe(new Subscriber<List<MyQuestionList>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // When a network is available, the error's own message is shown; without
                        // one, a fixed offline notice is shown.
                        if (NetworkUtils.isNetworkAvailable(MyQuestionActivity.this)) {
                            ToastUtils.showToast(e.getMessage());
                        } else {
                            ToastUtils.showToast("网络不可用，请检查网络！");
                        }
                        // Every loading indicator is stopped, whichever path failed.
                        refreshLayout.setRefreshing(false);
                        loadMoreLayout.setVisibility(View.GONE);
                        recyclerView.setLoading(false);
                        if (loadType == 3) {
                            // The failed page is asked for again on the next load more.
                            pageNo--;
                        } else if (adapter.getItemCount() == 0) {
                            // A failed first load or refresh shows the error view only when
                            // nothing is listed; rows already shown stay, with just the toast.
                            // Retry restarts as a first load from page 1.
                            stateLayout.showErrorView();
                            stateLayout.setOnMyOnClickLister(new StateLayout.OnRetryListener() {
                                @Override
                                public void onRetry() {
                                    stateLayout.showLoadingView();
                                    loadType = 1;
                                    pageNo = 1;
                                    loadPage(pageNo);
                                }
                            });
                        }
                    }

                    @Override
                    public void onNext(List<MyQuestionList> questions) {
                        showPage(questions);
                    }
                });
    }

    /**
     * Shared by all three load types. With PAGE_SIZE 10, a load more that returns 7 rows appends
     * them and sets noMoreData, so the next load more shows the end bar without a request. A page
     * of exactly 10 leaves the flag false, and if the following page is empty, that request both
     * sets the flag and shows the bar.
     */
    private void showPage(List<MyQuestionList> questions) {
        refreshLayout.setRefreshing(false);
        stateLayout.showContentView();
        if (questions.size() < PAGE_SIZE) {
            noMoreData = true;
        }
        if (loadType == 3) {
            adapter.addQuestions(questions);
            adapter.notifyDataSetChanged();
            loadMoreLayout.setVisibility(View.GONE);
            recyclerView.setLoading(false);
            if (questions.size() == 0) {
                bottomLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // First load and refresh replace the list with page 1.
            adapter.setQuestions(questions);
        }
        // Checked after the update, so an empty first page, or a refresh that empties the list,
        // shows the empty picture and getEmptyText.
        if (adapter.getItemCount() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyImage.setImageResource(R.mipmap.piccry);
            emptyText.setText(getEmptyText());
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button uses this listener, so any click here closes the page.
        finish();
    }
}
