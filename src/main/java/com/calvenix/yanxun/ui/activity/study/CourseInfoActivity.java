/*
 * Runs a paged questionnaire. One fetch fills a questions list that goes to both the number strip
 * and the pager adapter, and answers stored on those items by the question pages are what submit
 * later reads. The pager and the strip stay in step through onPageSelected, which also sets
 * whether prev and next are enabled. Submit walks every item through answerOf and stops at the
 * first unanswered required one. Otherwise it posts the answers once and blocks further taps until
 * the request fails.
 */
package com.calvenix.yanxun.ui.activity.study;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calvenix.yanxun.R;
import com.calvenix.yanxun.model.bean.CourseQuestionNaire;
import com.calvenix.yanxun.model.bean.QuestionNaireItem;
import com.calvenix.yanxun.model.bean.TopResponse;
import com.calvenix.yanxun.ui.activity.BaseActivity;
import com.calvenix.yanxun.ui.adapter.study.QuestionNumberAdapter;
import com.calvenix.yanxun.ui.adapter.study.QuestionPagerAdapter;
import com.calvenix.yanxun.util.Constants;
import com.calvenix.yanxun.util.JsonUtils;
import com.calvenix.yanxun.util.NetworkUtils;
import com.calvenix.yanxun.util.RetrofitClient;
import com.calvenix.yanxun.util.SpUtils;
import com.calvenix.yanxun.util.StatusBarUtil;
import com.calvenix.yanxun.util.ToastUtils;
import com.calvenix.yanxun.view.NoScrollViewPager;
import com.calvenix.yanxun.view.StateLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Fills in one course questionnaire (extra "questionid"), one question a page. The question
 * fragments write their choices into the shared QuestionNaireItem objects and refresh the number
 * strip through the public indicatorAdapter. Submitting checks the required questions, sends the
 * answers and, on success, returns result code 1 to the player.
 */
public class CourseInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The number strip; filled circles mark answered questions.
     */
    public QuestionNumberAdapter indicatorAdapter;
    private NoScrollViewPager viewPager;
    private QuestionPagerAdapter pagerAdapter;
    private RecyclerView numberView;
    private StateLayout stateLayout;
    private TextView prevText;
    private TextView nextText;
    private Button submitButton;
    /**
     * Starts as an empty list and is replaced by the loaded content list; updateButtons and submit
     * read it.
     */
    private List<QuestionNaireItem> questions = new ArrayList<>();
    private String token;
    private String questionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBar(this);
        stateLayout = new StateLayout(this);
        stateLayout.showLoadingView();
        View view = LayoutInflater.from(this).inflate(R.layout.activity_course_info, null, false);
        view.findViewById(R.id.commom_iv_back).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.commom_iv_title)).setText("问卷调查");
        numberView = (RecyclerView) view.findViewById(R.id.courseinfo_numbers);
        viewPager = (NoScrollViewPager) view.findViewById(R.id.courseinfo_pager);
        prevText = (TextView) view.findViewById(R.id.courseinfo_prev);
        nextText = (TextView) view.findViewById(R.id.courseinfo_next);
        submitButton = (Button) view.findViewById(R.id.courseinfo_submit);
        prevText.setOnClickListener(this);
        nextText.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        numberView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The strip is built before the pager adapter because the pager adapter is constructed
        // with it.
        indicatorAdapter = new QuestionNumberAdapter(viewPager);
        numberView.setAdapter(indicatorAdapter);
        pagerAdapter = new QuestionPagerAdapter(getSupportFragmentManager(), indicatorAdapter);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the selected question's number in view on the strip.
                numberView.scrollToPosition(position);
                updateButtons();
            }
        });

        questionId = getIntent().getStringExtra("questionid");
        token = SpUtils.getString(this, Constants.KEY_TOKEN, "");
        // The request runs asynchronously; the view is attached to the StateLayout below, which
        // keeps showing loading until onNext or onError switches it.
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
                        showError(e);
                        // On failure the loading view becomes an error view; its retry shows
                        // loading again and repeats the same fetch, as often as needed.
                        stateLayout.showErrorView();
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
                        // The loaded list is handed to the strip and the pager, and kept in
                        // questions for updateButtons and submit.
                        questions = questionNaire.getContent();
                        indicatorAdapter.setQuestions(questions);
                        pagerAdapter.setQuestions(questions);
                        // Called here because no page change fires for the first question; a
                        // single-question survey, for example, leaves both prev and next disabled.
                        updateButtons();
                        stateLayout.showContentView();
                    }
                });
    }

    private void updateButtons() {
        int current = viewPager.getCurrentItem();
        // Example with 5 questions: index 0 disables prev, index 4 disables next, and indexes 1 to
        // 3 enable both.
        prevText.setEnabled(current > 0);
        // With an empty list size - 1 is -1, so next stays disabled.
        nextText.setEnabled(current < questions.size() - 1);
    }

    /**
     * A choice question's answer is its selected opIds joined with ",", a fill-in question's the
     * text typed in; "" when unanswered.
     */
    private String answerOf(QuestionNaireItem item) {
        // Only types "1" and "2" are read from the options; any other type, or a null type, falls
        // through to the fill-in text.
        if ("1".equals(item.getType()) || "2".equals(item.getType())) {
            StringBuilder builder = new StringBuilder();
            for (QuestionNaireItem.OptionsBean option : item.getOptions()) {
                if (option.isSelect()) {
                    // The comma goes before every selected option but the first; selected opIds 3
                    // and 7 give "3,7", and none gives "".
                    if (builder.length() > 0) {
                        builder.append(",");
                    }
                    builder.append(option.getOpId());
                }
            }
            return builder.toString();
        }
        // A null fill-in text is sent as "", which submit treats as unanswered.
        return item.getFileString() == null ? "" : item.getFileString();
    }

    /**
     * Sends the answers as a JSON array of strings in question order. The first unanswered
     * required question is shown instead, with a notice.
     */
    private void submit() {
        List<String> answers = new ArrayList<>();
        // Checking and collecting happen in one pass, so nothing is sent unless every required
        // question has an answer.
        for (int i = 0; i < questions.size(); i++) {
            String answer = answerOf(questions.get(i));
            // isRequired must be exactly "1"; an optional question with no answer is still sent,
            // as "". TextUtils.isEmpty treats only "" as empty, so whitespace counts as an answer.
            if ("1".equals(questions.get(i).getIsRequired()) && TextUtils.isEmpty(answer)) {
                // The notice uses the 1-based number, so a missing answer at index 2 names
                // question 3.
                ToastUtils.showToast("第" + (i + 1) + "题为必答题，请填写");
                // Jumps without animation to the first missing answer and stops there; later
                // questions are not checked.
                viewPager.setCurrentItem(i, false);
                return;
            }
            answers.add(answer);
        }
        // Blocks repeat taps while the request is in flight; onError restores it, and success
        // finishes the screen instead.
        submitButton.setClickable(false);
        // Answers go as one JSON string in the same order as questions, one entry per question.
        RetrofitClient.getInstance().getApiService().voteCourseQuestion(token, questionId, JsonUtils.toJson(answers))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<TopResponse<Object>, Observable<Object>>() {
                    @Override
                    public Observable<Object> call(TopResponse<Object> response) {
                        if ("200".equals(response.getStatus())) {
                            return Observable.just(response.getData());
                        } else {
                            return Observable.error(new Throwable(response.getInfo()));
                        }
                    }
                })
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Re-enabled so the user can fix or resend after a failed submit; the
                        // answers stay on the items.
                        submitButton.setClickable(true);
                        showError(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        ToastUtils.showToast("提交成功");
                        // The player marks this questionnaire as submitted on result code 1.
                        setResult(1);
                        finish();
                    }
                });
    }

    private void showError(Throwable e) {
        // Shows the error's message when a network is available, and a fixed no-network notice
        // otherwise.
        if (NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(e.getMessage());
        } else {
            ToastUtils.showToast("网络不可用，请检查网络！");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commom_iv_back:
                finish();
                break;
            case R.id.courseinfo_prev:
                // Prev and next move one question without animation; their enabled state keeps the
                // index within range, since a disabled view gets no clicks.
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, false);
                break;
            case R.id.courseinfo_next:
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, false);
                break;
            case R.id.courseinfo_submit:
                submit();
                break;
        }
    }
}
