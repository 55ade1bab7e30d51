/*
 * Shows one post and pages through its replies. onCreate reads the post from one of two intent
 * extras and takes its did and from codes. It builds the adapter around the post, then starts two
 * independent requests: the attachments and the first reply page. Both results reach the adapter
 * on the main thread. Later pages come from the list's load-more callback, tab changes arrive over
 * EventBus, and a successful reply from the reply screen restarts at page 1. The inherited page
 * field and noMoreData together decide what load more asks for next.
 */
package com.calvenix.yanxun.ui.activity.question;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.calvenix.yanxun.R;
import com.calvenix.yanxun.config.RmyhApplication;
import com.calvenix.yanxun.model.bean.AnswerAdjunctInfo;
import com.calvenix.yanxun.model.bean.AnswerListInfo;
import com.calvenix.yanxun.model.bean.AnswerReplyInfo;
import com.calvenix.yanxun.model.bean.EventBusMsgInfo;
import com.calvenix.yanxun.model.bean.MyQuestionList;
import com.calvenix.yanxun.model.bean.TopResponse;
import com.calvenix.yanxun.ui.activity.BaseActivity;
import com.calvenix.yanxun.ui.adapter.question.QuestionDetailAdapter;
import com.calvenix.yanxun.util.Constants;
import com.calvenix.yanxun.util.NetworkUtils;
import com.calvenix.yanxun.util.RetrofitClient;
import com.calvenix.yanxun.util.SpUtils;
import com.calvenix.yanxun.util.StatusBarUtil;
import com.calvenix.yanxun.util.ToastUtils;
import com.calvenix.yanxun.view.AutoLoadRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * One post with its attachments and its replies, page by page. The post comes as "answerListInfo"
 * (from a group's post list) or as "did" (a MyQuestionList, from My questions); "identity" is the
 * viewer's role. The header's all/good tabs post EventBusMsgInfo(0|1), which reloads the replies
 * with that expert flag. The reply button opens QuesCommitActivity.
 */
public class QuesDetailActivity extends BaseActivity {

    /**
     * Request code matched in onActivityResult to pick out the reply screen's result.
     */
    private static final int REQUEST_COMMIT = 1;
    /**
     * Page size sent to the server, and also the threshold that ends paging in loadReplies.
     */
    private static final String LIMIT = "10";

    @InjectView(R.id.commom_iv_back)
    ImageView commomIvBack;
    @InjectView(R.id.commom_iv_title)
    TextView commomIvTitle;
    @InjectView(R.id.quesdetail_rv)
    AutoLoadRecyclerView quesdetailRv;
    @InjectView(R.id.quesdetail_reply)
    TextView quesdetailReply;

    private QuestionDetailAdapter adapter;
    /**
     * Login token from shared preferences; "" when none is stored, and sent as is.
     */
    private String token;
    /**
     * Post id and origin code, shared by both fetches and passed on to the reply screen.
     */
    private String did;
    private String from;
    /** 0 all replies, 1 good replies, as chosen in the header tabs. */
    private int expert = 0;
    /**
     * Set after each reply page arrives; while true, load more only clears the loading flag
     * instead of fetching.
     */
    private boolean noMoreData = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ques_detail);
        StatusBarUtil.setStatusBar(this);
        ButterKnife.inject(this);
        commomIvTitle.setText("答疑详情");
        token = SpUtils.getString(this, Constants.KEY_TOKEN, "");
        Intent intent = getIntent();
        Object entity;
        // answerListInfo takes priority and "did" is read only when it is absent, so one of the
        // two extras must be present.
        AnswerListInfo answerListInfo = (AnswerListInfo) intent.getSerializableExtra("answerListInfo");
        if (answerListInfo != null) {
            entity = answerListInfo;
            did = answerListInfo.getDid();
            from = answerListInfo.getFrom();
        } else {
            MyQuestionList question = (MyQuestionList) intent.getSerializableExtra("did");
            entity = question;
            did = question.getDid();
            from = question.getFrom();
        }
        // The adapter receives the post object, whichever of the two types it is, plus the
        // viewer's identity.
        adapter = new QuestionDetailAdapter(entity, this, intent.getStringExtra("identity"));
        quesdetailRv.setLayoutManager(new LinearLayoutManager(this));
        quesdetailRv.setAdapter(adapter);
        quesdetailRv.setLoadMoreListener(new AutoLoadRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Ending the loading state here matters because no response will arrive to end it.
                if (noMoreData) {
                    quesdetailRv.setLoading(false);
                } else {
                    // page holds the last page that arrived, so after page 2 this asks for 3.
                    loadReplies(page + 1, false);
                }
            }
        });
        // Paired with the unregister in onDestroy; without it onTabChanged never runs.
        EventBus.getDefault().register(this);
        loadAttachments();
        loadReplies(1, true);
    }

    /**
     * A header tab was tapped: reload the first page with that flag, keeping the tab colours the
     * header has just set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabChanged(EventBusMsgInfo msgInfo) {
        // Position 0 or 1 becomes the expert filter for this request and every later one,
        // including load more.
        expert = msgInfo.getPosition();
        // page is not reset here; it changes only when the response arrives, so a failed reload
        // leaves paging where it was.
        loadReplies(1, false);
    }

    private void loadAttachments() {
        RetrofitClient.getInstance().getApiService().fetchAnswerInfo(token, did)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<TopResponse<List<AnswerAdjunctInfo>>, Observable<List<AnswerAdjunctInfo>>>() {
                    @Override
                    public Observable<List<AnswerAdjunctInfo>> call(TopResponse<List<AnswerAdjunctInfo>> response) {
                        // Any status other than "200" becomes an error carrying the server's info
                        // text, which showError then toasts.
                        if ("200".equals(response.getStatus())) {
                            return Observable.just(response.getData());
                        } else {
                            return Observable.error(new Throwable(response.getInfo()));
                        }
                    }
                })
                .subscribe(new Subscriber<List<AnswerAdjunctInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        showError(e);
                    }

                    @Override
                    public void onNext(List<AnswerAdjunctInfo> attachments) {
                        // The header is drawn only with a non-null list.
                        adapter.setAttachList(attachments != null ? attachments : new ArrayList<AnswerAdjunctInfo>());
                    }
                });
    }

    /**
     * Page 1 replaces the replies (tabReset resets the header tabs to "all"); later pages are
     * appended. A page shorter than the limit is the last one.
     */
    private void loadReplies(final int pageNumber, final boolean tabReset) {
        // The page number and limit go as strings; page 2, for example, is sent as "2" with limit
        // "10".
        RetrofitClient.getInstance().getApiService()
                .fetchAnswerReplies(token, did, expert, pageNumber + "", from, LIMIT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<TopResponse<List<AnswerReplyInfo>>, Observable<List<AnswerReplyInfo>>>() {
                    @Override
                    public Observable<List<AnswerReplyInfo>> call(TopResponse<List<AnswerReplyInfo>> response) {
                        if ("200".equals(response.getStatus())) {
                            return Observable.just(response.getData());
                        } else {
                            return Observable.error(new Throwable(response.getInfo()));
                        }
                    }
                })
                .subscribe(new Subscriber<List<AnswerReplyInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        quesdetailRv.setLoading(false);
                        showError(e);
                    }

                    @Override
                    public void onNext(List<AnswerReplyInfo> replies) {
                        if (replies == null) {
                            replies = new ArrayList<>();
                        }
                        // Recorded only on success, so after a failure load more asks for the same
                        // page again.
                        page = pageNumber;
                        // Example: a page of 7 replies gives 7 < 10 and paging stops; exactly 10
                        // leaves it open, and an empty next page then closes it.
                        noMoreData = replies.size() < Integer.parseInt(LIMIT);
                        // Page 1 comes from the first load, a tab change or a posted reply, and it
                        // replaces the list; any other page is appended.
                        if (pageNumber == 1) {
                            adapter.setReplyList(replies, tabReset);
                        } else {
                            adapter.appendReplies(replies);
                        }
                        // Ends the load-more state on both the replace and the append path.
                        quesdetailRv.setLoading(false);
                    }
                });
    }

    private void showError(Throwable e) {
        // The error's own message is shown while a network is available; without one, a fixed
        // no-network notice is shown instead.
        if (NetworkUtils.isNetworkAvailable(RmyhApplication.getContext())) {
            ToastUtils.showToast(e.getMessage());
        } else {
            ToastUtils.showToast("网络不可用，请检查网络！");
        }
    }

    @OnClick({R.id.commom_iv_back, R.id.quesdetail_reply})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.commom_iv_back:
                finish();
                break;
            case R.id.quesdetail_reply:
                Intent intent = new Intent(this, QuesCommitActivity.class);
                // The reply screen gets only the post id and origin code, not the whole post.
                intent.putExtra("did", did);
                intent.putExtra("from", from);
                startActivityForResult(intent, REQUEST_COMMIT);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A posted reply shows at once: the list restarts from page 1 of the current tab.
        if (requestCode == REQUEST_COMMIT && resultCode == RESULT_OK) {
            loadReplies(1, false);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops tab events from reaching a finished activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
