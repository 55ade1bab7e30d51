/*
 * Fetches one questionnaire with the same request the fill-in screen uses and hands the whole
 * result to CheckAdapter. There is no paging and nothing is sent back. The StateLayout shows
 * loading until the single request ends, then either the list or an error view whose retry repeats
 * the fetch. Only the back icon is given this activity as its click listener.
 */
package com.calvenix.yanxun.ui.activity.study;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calvenix.yanxun.R;
import com.calvenix.yanxun.model.bean.CourseQuestionNaire;
import com.calvenix.yanxun.model.bean.TopResponse;
import com.calvenix.yanxun.ui.activity.BaseActivity;
import com.calvenix.yanxun.ui.adapter.study.CheckAdapter;
import com.calvenix.yanxun.util.Constants;
import com.calvenix.yanxun.util.NetworkUtils;
import com.calvenix.yanxun.util.RetrofitClient;
import com.calvenix.yanxun.util.SpUtils;
import com.calvenix.yanxun.util.StatusBarUtil;
import com.calvenix.yanxun.util.ToastUtils;
import com.calvenix.yanxun.view.StateLayout;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Read-only view of a submitted questionnaire (extra "questionid"): every question with the
 * user's answer, the chosen options highlighted.
 */
public class CourseQuestionCheckActivity extends BaseActivity implements View.OnClickListener {

    private StateLayout stateLayout;
    private CheckAdapter adapter;
    /**
     * Token and questionnaire id are read once in onCreate and reused by each retry.
     */
    private String token;
    private String questionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBar(this);
        stateLayout = new StateLayout(this);
        stateLayout.showLoadingView();
        View view = LayoutInflater.from(this).inflate(R.layout.activity_course_question_check, null, false);
        view.findViewById(R.id.commom_iv_back).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.commom_iv_title)).setText("查看问卷");
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.questioncheck_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets no data until onNext passes it the questionnaire.
        adapter = new CheckAdapter();
        recyclerView.setAdapter(adapter);

        questionId = getIntent().getStringExtra("questionid");
        token = SpUtils.getString(this, Constants.KEY_TOKEN, "");
        // Started before the view is attached; the callbacks run on the main thread after the
        // StateLayout is set as content.
        loadQuestionnaire();
        stateLayout.setContentView(view);
        setContentView(stateLayout);
    }

    private void loadQuestionnaire() {
        RetrofitClient.getInstance().getApiService().fetchCourseQuestionnaire(token, questionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<TopResponse<CourseQuestionNaire>, Observable<CourseQuestionNaire>>() {
                    @Override
                    public Observable<CourseQuestionNaire> call(TopResponse<CourseQuestionNaire> response) {
                        // Only status "200" passes; any other becomes an error carrying the
                        // server's info text.
                        if ("200".equals(response.getStatus())) {
                            return Observable.just(response.getData());
                        } else {
                            return Observable.error(new Throwable(response.getInfo()));
                        }
                    }
                })
                .subscribe(new Subscriber<CourseQuestionNaire>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The network check picks between the server's message and a fixed
                        // no-network notice.
                        if (NetworkUtils.isNetworkAvailable(CourseQuestionCheckActivity.this)) {
                            ToastUtils.showToast(e.getMessage());
                        } else {
                            ToastUtils.showToast("网络不可用，请检查网络！");
                        }
                        stateLayout.showErrorView();
                        // The retry listener is set again on each failure; each retry shows
                        // loading and repeats the same request.
                        stateLayout.setOnMyOnClickLister(new StateLayout.OnRetryListener() {
                            @Override
                            public void onRetry() {
                                stateLayout.showLoadingView();
                                loadQuestionnaire();
                            }
                        });
                    }

                    @Override
                    public void onNext(CourseQuestionNaire questionNaire) {
                        // The whole questionnaire goes to the adapter, and the content view
                        // replaces loading only after that.
                        adapter.setQuestionNaire(questionNaire);
                        stateLayout.showContentView();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Every click finishes the screen because back is the only view wired to this listener.
        finish();
    }
}
