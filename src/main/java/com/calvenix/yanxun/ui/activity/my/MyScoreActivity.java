/*
 * Starts two independent requests in onCreate, one for the credit total and one for every year's
 * records. Each reply is checked for status "200", and any other status becomes an error carrying
 * the server's info text. The records are kept in scoreList and the adapter is always handed
 * copies of it. The year picker filters from that full list, and each fresh load resets the picker
 * to 全部. The empty view doubles as a retry button after a failed list load, and that click
 * listener is removed once a list arrives.
 */
package com.calvenix.yanxun.ui.activity.my;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.calvenix.yanxun.R;
import com.calvenix.yanxun.model.bean.MyScore;
import com.calvenix.yanxun.model.bean.MyScoreList;
import com.calvenix.yanxun.model.bean.TopResponse;
import com.calvenix.yanxun.ui.activity.BaseActivity;
import com.calvenix.yanxun.ui.adapter.my.MyScoreTab1Adapter;
import com.calvenix.yanxun.util.Constants;
import com.calvenix.yanxun.util.NetworkUtils;
import com.calvenix.yanxun.util.RetrofitClient;
import com.calvenix.yanxun.util.SpUtils;
import com.calvenix.yanxun.util.StatusBarUtil;
import com.calvenix.yanxun.util.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * My credits (我的学分): the credit total on top, then one row per year with its autumn and spring
 * terms, which can be narrowed to one year. Opened from the My tab (only shown to users with
 * "isuser" "1"). Empty creditType and cSecondType ask for the credits of every type.
 */
public class MyScoreActivity extends BaseActivity {

    /**
     * How many years back from the current one the year picker offers, besides "全部".
     */
    private static final int YEAR_COUNT = 5;

    @InjectView(R.id.commom_iv_back)
    ImageView commomIvBack;
    @InjectView(R.id.commom_iv_title)
    TextView commomIvTitle;
    @InjectView(R.id.myscore_total)
    TextView myscoreTotal;
    @InjectView(R.id.myscore_year)
    TextView myscoreYear;
    @InjectView(R.id.myscore_rv)
    RecyclerView myscoreRv;
    /**
     * The shared empty view: it shows when there are no records and, made clickable, serves as the
     * retry after a failed list load.
     */
    private RelativeLayout emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;

    private MyScoreTab1Adapter adapter;
    /**
     * Every year as loaded. The adapter always gets a copy, because filterByYear empties the
     * adapter's own list in place.
     */
    private List<MyScoreList> scoreList = new ArrayList<>();
    /**
     * Read once in onCreate; it is an empty string when no token is stored.
     */
    private String token;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_score);
        StatusBarUtil.init(this);
        ButterKnife.inject(this);
        emptyLayout = (RelativeLayout) findViewById(R.id.common_default);
        emptyImage = (ImageView) findViewById(R.id.nullContent);
        emptyText = (TextView) findViewById(R.id.nullContenttext);
        commomIvTitle.setText("我的学分");
        myscoreYear.setText("全部");
        myscoreRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyScoreTab1Adapter();
        myscoreRv.setAdapter(adapter);
        token = SpUtils.getString(this, Constants.KEY_TOKEN, "");
        // The two requests run side by side and do not wait on each other; a failure of either one
        // shows its own toast.
        loadScoreStat();
        loadScoreList();
    }

    /**
     * Fills only the total line; it does not touch the list or the empty view.
     */
    private void loadScoreStat() {
        RetrofitClient.getInstance().getApiService().fetchScoreStat(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<TopResponse<MyScore>, Observable<MyScore>>() {
                    @Override
                    public Observable<MyScore> call(TopResponse<MyScore> response) {
                        if ("200".equals(response.getStatus())) {
                            return Observable.just(response.getData());
                        } else {
                            return Observable.error(new Throwable(response.getInfo()));
                        }
                    }
                })
                .subscribe(new Subscriber<MyScore>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        showError(e);
                    }

                    @Override
                    public void onNext(MyScore myScore) {
                        // A null body leaves the total text as it was.
                        if (myScore != null) {
                            myscoreTotal.setText("总学分：" + myScore.getTotal() + "分");
                        }
                    }
                });
    }

    /**
     * Replaces scoreList with each successful reply and hands the adapter a copy; a failure leaves
     * the current rows in place.
     */
    private void loadScoreList() {
        RetrofitClient.getInstance().getApiService().fetchScoreList(token, "", "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<TopResponse<List<MyScoreList>>, Observable<List<MyScoreList>>>() {
                    @Override
                    public Observable<List<MyScoreList>> call(TopResponse<List<MyScoreList>> response) {
                        if ("200".equals(response.getStatus())) {
                            return Observable.just(response.getData());
                        } else {
                            return Observable.error(new Throwable(response.getInfo()));
                        }
                    }
                })
                .subscribe(new Subscriber<List<MyScoreList>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        showError(e);
                        // Rows already shown stay; the retry view appears only over an empty list.
                        if (scoreList.size() == 0) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            emptyImage.setImageResource(R.mipmap.picsad);
                            emptyText.setText("网络出错了，点击刷新");
                            emptyLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    emptyLayout.setVisibility(View.GONE);
                                    // Retry reloads the total as well as the list, since both
                                    // requests may have failed together.
                                    loadScoreStat();
                                    loadScoreList();
                                }
                            });
                        }
                    }

                    @Override
                    public void onNext(List<MyScoreList> list) {
                        // A null body counts as an empty list, so the size checks below never see
                        // null.
                        scoreList = list == null ? new ArrayList<MyScoreList>() : list;
                        // Removes the retry listener left by an earlier failure, so the no-records
                        // view is not clickable.
                        emptyLayout.setOnClickListener(null);
                        if (scoreList.size() == 0) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            emptyImage.setImageResource(R.mipmap.piccry);
                            emptyText.setText("暂无学分记录");
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                        }
                        // A new load shows every year, so the picker label goes back to 全部.
                        myscoreYear.setText("全部");
                        adapter.setScoreList(new ArrayList<>(scoreList));
                    }
                });
    }

    /**
     * Offers "全部" and the last YEAR_COUNT years. A year without credits keeps the list as it
     * was and shows the adapter's "您在YYYY还没有学习内容" notice.
     */
    private void showYearDialog() {
        // With the current year Y, the items are 全部, Y, Y-1, Y-2, Y-3 and Y-4; for i = 5, Y - 5 +
        // 1 = Y - 4.
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        // One slot more than YEAR_COUNT, for the 全部 entry at index 0.
        final String[] items = new String[YEAR_COUNT + 1];
        items[0] = "全部";
        for (int i = 1; i <= YEAR_COUNT; i++) {
            items[i] = String.valueOf(thisYear - i + 1);
        }
        // The dialog's index matches items, so which 0 is 全部 and which i is the year i - 1 years
        // before the current one.
        new AlertDialog.Builder(this)
                .setTitle("选择年份")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 restores every year from a fresh copy.
                        if (which == 0) {
                            myscoreYear.setText(items[0]);
                            adapter.setScoreList(new ArrayList<>(scoreList));
                        } else {
                            boolean found = false;
                            for (MyScoreList yearScores : scoreList) {
                                // Matches the picked item text against each year turned into a
                                // string; found ends true if any year matches.
                                found |= items[which].equals("" + yearScores.getYear());
                            }
                            // The filter cuts the adapter's list down in place, so it starts from
                            // a fresh copy of every year; a miss leaves the list as shown.
                            if (found) {
                                // The label changes only on a hit; after a miss it still names the
                                // year picked before.
                                myscoreYear.setText(items[which]);
                                adapter.setScoreList(new ArrayList<>(scoreList));
                            }
                            adapter.filterByYear(scoreList, items[which]);
                        }
                    }
                })
                .show();
    }

    @OnClick({R.id.commom_iv_back, R.id.myscore_year})
    public void onViewClicked(View view) {
        // The injector routes only the back button and the year label here.
        switch (view.getId()) {
            case R.id.commom_iv_back:
                finish();
                break;
            case R.id.myscore_year:
                showYearDialog();
                break;
        }
    }

    /**
     * When a network is available, the error's own message is shown, which for a rejected reply is
     * the server's info text; otherwise a fixed offline notice is shown.
     */
    private void showError(Throwable e) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(e.getMessage());
        } else {
            ToastUtils.showToast("网络不可用，请检查网络！");
        }
    }
}
