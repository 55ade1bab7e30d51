/*
 * Shows the answer entries returned by fetchAnswerIndex in a recycler view wrapped in a
 * StateLayout, which covers it with a loading view until a result arrives. onCreateView builds the
 * views and adapter and returns the StateLayout rather than the inflated layout. onResume loads
 * with TYPE_INIT and a pull loads with TYPE_REFRESH. The loadType field, inherited from
 * BaseFragment with the TYPE_ constants, tells the single subscriber in loadData whether to
 * replace, refill or append the list. Errors and empty results show the common_default panel with
 * its own picture and message, and after an error that panel retries on click.
 */
package com.calvenix.yanxun.ui.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvenix.yanxun.R;
import com.calvenix.yanxun.config.RmyhApplication;
import com.calvenix.yanxun.model.bean.AnswerInfo;
import com.calvenix.yanxun.model.bean.TopResponse;
import com.calvenix.yanxun.ui.adapter.question.QuestionRvAdapter;
import com.calvenix.yanxun.util.Constants;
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

public class QuestionFragment extends BaseFragment {

    private AutoLoadRecyclerView recyclerView;

    private QuestionRvAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private StateLayout stateLayout;
    private ImageView nullContentImage;
    private TextView nullContentText;
    /**
     * The empty and error panel; nullContentImage and nullContentText inside it are rewritten for
     * each case.
     */
    private RelativeLayout commonDefaultLayout;
    /**
     * menuLoadLayout is only ever hidden in this class. menuBottomLayout is shown when a further
     * load returns nothing and hidden on each pull.
     */
    private LinearLayout menuLoadLayout;
    private LinearLayout menuBottomLayout;

    public static QuestionFragment newInstance() {
        Bundle args = new Bundle();
        QuestionFragment fragment = new QuestionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reset on every view creation, so a rebuilt view starts as a first load.
        loadType = TYPE_INIT;
        View view = inflater.inflate(R.layout.fragment_question, container, false);
        view.setVisibility(View.GONE);
        setStatusBarHeight(view, RmyhApplication.getContext());
        stateLayout = new StateLayout(mActivity);
        // The loading view comes first, so the screen shows progress until onNext or onError calls
        // showContentView.
        stateLayout.showLoadingView();
        recyclerView = (AutoLoadRecyclerView) view.findViewById(R.id.questionfragment_rv);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.fragment_ques_refresh);
        nullContentImage = (ImageView) view.findViewById(R.id.nullContent);
        nullContentText = (TextView) view.findViewById(R.id.nullContenttext);
        commonDefaultLayout = (RelativeLayout) view.findViewById(R.id.common_default);
        menuLoadLayout = (LinearLayout) view.findViewById(R.id.base_menu_load);
        menuBottomLayout = (LinearLayout) view.findViewById(R.id.base_menu_bottom);
        refreshLayout.setColorSchemeResources(R.color.theme);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Must be set before loadData so the result clears and refills the current list,
                // where there is one, instead of replacing the adapter data.
                loadType = TYPE_REFRESH;
                loadData();
                // menuBottomLayout is hidden once the request has started, because a refresh
                // starts the list over.
                menuBottomLayout.setVisibility(View.GONE);
            }
        });
        // container.getContext() is used here, so container must be non-null.
        recyclerView.setLayoutManager(new LinearLayoutManager(container.getContext()));
        // The adapter starts without answers, and the subscriber checks getAnswers() for null
        // before touching the list.
        adapter = new QuestionRvAdapter();
        recyclerView.setAdapter(adapter);
        // The inflated layout becomes the StateLayout's content, and that StateLayout is what this
        // method returns to the fragment.
        stateLayout.setContentView(view);
        return stateLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads as a first load, so the adapter data is replaced rather than
        // refilled in place.
        loadType = TYPE_INIT;
        loadData();
    }

    private void loadData() {
        // The token is read on each call, so a token saved since the view was created is used.
        String token = SpUtils.getString(mActivity, Constants.KEY_TOKEN, "");
        RetrofitClient.getInstance().getApiService().fetchAnswerIndex(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<TopResponse<List<AnswerInfo>>,Observable<List<AnswerInfo>>>() {

                    @Override
                    public Observable<List<AnswerInfo>> call(TopResponse<List<AnswerInfo>> listTopResponse) {
                        return unwrapResponse(listTopResponse);
                    }

                    // only status "200" carries data, anything else is turned into an error
                    public Observable<List<AnswerInfo>> unwrapResponse(TopResponse<List<AnswerInfo>> listTopResponse) {
                        if ("200".equals(listTopResponse.getStatus())) {
                            return Observable.just(listTopResponse.getData());
                        } else {
                            return Observable.error(new Throwable(listTopResponse.getInfo()));
                        }
                    }
                })
                .subscribe(new Subscriber<List<AnswerInfo>>() {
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
                        refreshLayout.setRefreshing(false);
                        // The panel shows when there is no list or an empty one, and hides when
                        // earlier items are still on screen. For example, a failed pull with 5
                        // items shown keeps those items and hides the panel.
                        if (adapter.getAnswers() != null) {
                            if (adapter.getAnswers().size() == 0) {
                                commonDefaultLayout.setVisibility(View.VISIBLE);
                            } else {
                                commonDefaultLayout.setVisibility(View.GONE);
                            }
                        } else {
                            commonDefaultLayout.setVisibility(View.VISIBLE);
                        }
                        menuLoadLayout.setVisibility(View.GONE);
                        // For a first load or refresh, the error picture and retry text are set
                        // and the panel becomes a retry button. The listener is set again on each
                        // such error.
                        if (TYPE_INIT == loadType || loadType == TYPE_REFRESH) {
                            stateLayout.showContentView();
                            nullContentImage.setImageResource(R.mipmap.picsad);
                            nullContentText.setText("网络出错了，点击刷新");
                            commonDefaultLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The retry keeps the current loadType, then covers the
                                    // content with the loading view until the new result arrives.
                                    loadData();
                                    stateLayout.showLoadingView();
                                }
                            });
                        }
                    }

                    @Override
                    public void onNext(List<AnswerInfo> answerInfos) {
                        showAnswers(answerInfos);
                    }

                    // loadType 1 replaces the adapter data, 2 refreshes it in place, 3 appends to it
                    public void showAnswers(List<AnswerInfo> answerInfos) {
                        refreshLayout.setRefreshing(false);
                        // An empty first load or refresh shows the empty panel with its own
                        // picture and text. An empty further load only ends the loading state and
                        // shows menuBottomLayout, leaving the list as it is.
                        if (answerInfos.size() == 0) {
                            if (loadType == TYPE_INIT || loadType == TYPE_REFRESH) {
                                commonDefaultLayout.setVisibility(View.VISIBLE);
                                nullContentImage.setImageResource(R.mipmap.piccry);
                                nullContentText.setText("暂无答疑");
                            } else {
                                recyclerView.setLoading(false);
                                menuLoadLayout.setVisibility(View.GONE);
                                menuBottomLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            commonDefaultLayout.setVisibility(View.GONE);
                            // A refresh with no list yet (the first load failed or was empty)
                            // sets one as a first load does.
                            if (loadType == TYPE_INIT || adapter.getAnswers() == null) {
                                recyclerView.setAdapter(adapter);
                                adapter.setAnswers(answerInfos);
                            } else if (loadType == TYPE_REFRESH) {
                                // A refresh works on the list the adapter already holds.
                                adapter.getAnswers().clear();
                                adapter.getAnswers().addAll(answerInfos);
                                adapter.notifyDataSetChanged();
                            } else if (loadType == TYPE_LOAD_MORE) {
                                // Appends below the current items, then turns off
                                // AutoLoadRecyclerView's loading flag again.
                                adapter.addAnswers(answerInfos);
                                adapter.notifyDataSetChanged();
                                menuLoadLayout.setVisibility(View.GONE);
                                recyclerView.setLoading(false);
                            }
                        }
                        // Runs for every result, empty or not, and replaces the loading view shown
                        // at creation or by a retry.
                        stateLayout.showContentView();
                    }
                });
    }

    /**
     * Works as in MyFragment: on KitKat and later, the status_view spacer is sized to the status
     * bar height inside a LinearLayout parent.
     */
    public void setStatusBarHeight(View view, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View mStateView = view.findViewById(R.id.status_view);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    StatusBarUtil.getStatusBarHeight(context));
            mStateView.setLayoutParams(lp);
        }
    }

}
