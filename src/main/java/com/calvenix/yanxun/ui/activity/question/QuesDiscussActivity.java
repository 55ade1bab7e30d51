/*
 * Lists a group's posts with pull-to-refresh and load more, and all three go through one loadData
 * request. Callers set the inherited loadType before each call, and the subscriber reads it when
 * the response arrives. The type decides whether a page replaces the list or is appended, and
 * whether an empty page shows the no-posts panel or the end-of-list bar. onCreate only builds the
 * views; the first fetch comes from onResume. Failures toast, and only for a first load or refresh
 * over an empty list do they turn the default panel into a retry button.
 */
package com.calvenix.yanxun.ui.activity.question;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvenix.yanxun.R;
import com.calvenix.yanxun.config.RmyhApplication;
import com.calvenix.yanxun.model.bean.AnswerListInfo;
import com.calvenix.yanxun.model.bean.TopResponse;
import com.calvenix.yanxun.ui.activity.BaseActivity;
import com.calvenix.yanxun.ui.adapter.question.QuesDetailTab1Adapter;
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
 * The posts of one Q&A group ("threadId"), page by page, newest first. "identity" is the viewer's
 * role in the group and goes on to the post detail; "from" is the group's origin code, sent back
 * to the server. loadType: 1 first load, 2 refresh, 3 load more. The list reloads on every resume
 * so a new or deleted post shows on return.
 */
public class QuesDiscussActivity extends BaseActivity implements View.OnClickListener {

    /** answer/list filters: default order, every type, not only essence posts. */
    private static final String ORDER_DEFAULT = "0";
    private static final String TYPE_ALL = "0";
    private static final String ESSENCE_ALL = "0";

    private StateLayout stateLayout;
    private AutoLoadRecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private QuesDetailTab1Adapter adapter;
    private ImageView nullContentImage;
    private TextView nullContentText;
    private RelativeLayout commonDefaultLayout;
    private LinearLayout menuLoadLayout;
    private LinearLayout menuBottomLayout;
    /**
     * Group id, viewer role and origin code from the intent; threadId and from go into every
     * request and to the new-post screen, identity only to the adapter.
     */
    private String threadId;
    private String identity;
    private String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBar(this);
        Intent intent = getIntent();
        threadId = intent.getStringExtra("threadId");
        identity = intent.getStringExtra("identity");
        from = intent.getStringExtra("from");
        stateLayout = new StateLayout(this);
        stateLayout.showLoadingView();
        // The content starts GONE under the StateLayout's loading view; showAnswers and the error
        // path switch to it with showContentView.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_ques_discuss, null, false);
        view.setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.commom_iv_title)).setText("讨论区");
        view.findViewById(R.id.commom_iv_back).setOnClickListener(this);
        view.findViewById(R.id.quesdiscuss_post).setOnClickListener(this);
        recyclerView = (AutoLoadRecyclerView) view.findViewById(R.id.quesdiscuss_rv);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.quesdiscuss_refresh);
        nullContentImage = (ImageView) view.findViewById(R.id.nullContent);
        nullContentText = (TextView) view.findViewById(R.id.nullContenttext);
        commonDefaultLayout = (RelativeLayout) view.findViewById(R.id.common_default);
        menuLoadLayout = (LinearLayout) view.findViewById(R.id.base_menu_load);
        menuBottomLayout = (LinearLayout) view.findViewById(R.id.base_menu_bottom);
        refreshLayout.setColorSchemeResources(R.color.theme);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts at page 1 and hides the end-of-list bar that an empty
                // load more may have shown.
                loadType = 2;
                loadData("1");
                menuBottomLayout.setVisibility(View.GONE);
            }
        });
        recyclerView.setLoadMoreListener(new AutoLoadRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Shows the footer loading bar; the next load-more response, empty or not, hides
                // it again, and so does an error.
                loadType = 3;
                menuLoadLayout.setVisibility(View.VISIBLE);
                // page + 1 is added before the string join, so after page 2 this sends "3", not
                // "21".
                loadData(page + 1 + "");
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new QuesDetailTab1Adapter(identity, this);
        recyclerView.setAdapter(adapter);
        stateLayout.setContentView(view);
        setContentView(stateLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen reloads page 1 as a first load, and its rows replace whatever
        // pages were loaded.
        loadType = 1;
        loadData("1");
    }

    private void loadData(final String pageNumber) {
        // The token is read again on every request rather than kept in a field.
        String token = SpUtils.getString(this, Constants.KEY_TOKEN, "");
        RetrofitClient.getInstance().getApiService()
                .fetchAnswerList(token, threadId, ORDER_DEFAULT, TYPE_ALL, ESSENCE_ALL, pageNumber, from)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<TopResponse<List<AnswerListInfo>>, Observable<List<AnswerListInfo>>>() {
                    @Override
                    public Observable<List<AnswerListInfo>> call(TopResponse<List<AnswerListInfo>> response) {
                        // A status other than "200" becomes an error whose message is the server's
                        // info text.
                        if ("200".equals(response.getStatus())) {
                            return Observable.just(response.getData());
                        } else {
                            return Observable.error(new Throwable(response.getInfo()));
                        }
                    }
                })
                .subscribe(new Subscriber<List<AnswerListInfo>>() {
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
                        // All three busy indicators are cleared whatever loadType was, so neither
                        // the spinner nor the footer stays up.
                        refreshLayout.setRefreshing(false);
                        menuLoadLayout.setVisibility(View.GONE);
                        recyclerView.setLoading(false);
                        // Only the first load and a refresh turn an empty list into a tap-to-retry
                        // panel; a failed load more keeps the rows shown.
                        if (loadType == 1 || loadType == 2) {
                            stateLayout.showContentView();
                            if (adapter.getAnswers().size() == 0) {
                                commonDefaultLayout.setVisibility(View.VISIBLE);
                                nullContentImage.setImageResource(R.mipmap.picsad);
                                nullContentText.setText("网络出错了，点击刷新");
                                commonDefaultLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The retry counts as a first load, so its result replaces
                                        // the list and a failure can rebuild this same panel.
                                        loadType = 1;
                                        stateLayout.showLoadingView();
                                        loadData("1");
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onNext(List<AnswerListInfo> answers) {
                        // The page string was built from an int, so parseInt gets a plain number
                        // such as "1" or "3".
                        showAnswers(Integer.parseInt(pageNumber), answers);
                    }
                });
    }

    private void showAnswers(int pageNumber, List<AnswerListInfo> answers) {
        refreshLayout.setRefreshing(false);
        stateLayout.showContentView();
        // An empty page means different things by loadType: no posts at all on a first load or
        // refresh, and the end of the list on load more.
        if (answers.size() == 0) {
            if (loadType == 1 || loadType == 2) {
                // The old rows are cleared so that a refresh after every post was deleted shows
                // the empty panel, not stale posts.
                adapter.getAnswers().clear();
                adapter.notifyDataSetChanged();
                commonDefaultLayout.setVisibility(View.VISIBLE);
                // Drops any retry listener left by an earlier failure, so tapping the no-posts
                // panel does nothing.
                commonDefaultLayout.setOnClickListener(null);
                nullContentImage.setImageResource(R.mipmap.piccry);
                nullContentText.setText("暂无帖子");
            } else {
                // page is not advanced, so a later load more asks for the same page again.
                recyclerView.setLoading(false);
                menuLoadLayout.setVisibility(View.GONE);
                menuBottomLayout.setVisibility(View.VISIBLE);
            }
            return;
        }
        commonDefaultLayout.setVisibility(View.GONE);
        // page moves only on a non-empty result; loading page 3 with rows, for example, sets it to
        // 3.
        page = pageNumber;
        if (loadType == 1 || loadType == 2) {
            // First load and refresh replace the list through the adapter; load more appends and
            // then notifies explicitly.
            adapter.setAnswers(answers);
        } else {
            adapter.addAnswers(answers);
            adapter.notifyDataSetChanged();
            menuLoadLayout.setVisibility(View.GONE);
            recyclerView.setLoading(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commom_iv_back:
                finish();
                break;
            case R.id.quesdiscuss_post:
                // The new-post screen is started without a result; the onResume reload on return
                // brings in the new post.
                Intent intent = new Intent(this, QuesAnswerActivity.class);
                intent.putExtra("threadId", threadId);
                intent.putExtra("from", from);
                startActivity(intent);
                break;
        }
    }
}
