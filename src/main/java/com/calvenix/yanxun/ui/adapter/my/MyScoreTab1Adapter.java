/*
 * Lists credit records one row per year, and each row holds a nested RecyclerView. bind flattens a
 * year's autumn (term1) and spring (term2) courses into one list of term headers and courses, then
 * hands it to a new MyScoreAdapter. setScoreList replaces the data and filterByYear narrows it to
 * a single year, and both redraw afterwards.
 */
package com.calvenix.yanxun.ui.adapter.my;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calvenix.yanxun.R;
import com.calvenix.yanxun.util.ToastUtils;
import com.calvenix.yanxun.model.bean.MyScoreList;
import com.calvenix.yanxun.model.bean.MyScoreListInfo;
import com.calvenix.yanxun.ui.adapter.BaseViewHolder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 学分选课
 */

public class MyScoreTab1Adapter extends RecyclerView.Adapter {

    private List<MyScoreList> scoreList = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder) holder, position);
    }
    public BaseViewHolder createItemViewHolder(ViewGroup parent,  int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.myscore_lv_item1, parent, false));
    }
    public void bindViewHolder(final BaseViewHolder holder, int position) {
        ((ViewHolder)holder).bind(position);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent,viewType);
    }
    @Override
    public int getItemCount()
    {
        return scoreList == null ? 0 : scoreList.size();
    }
    public void setScoreList(List<MyScoreList> scoreList){
        this.scoreList = scoreList;
        notifyDataSetChanged();
    }
    /**
     * Warns when no entry has the given year. Then, for each matching entry, it clears the held
     * list and adds that entry, so the list ends as the last match alone: years 2019 and 2020
     * filtered by "2020" leave only 2020. With no match the held list is unchanged; year must
     * parse as an int, or Integer.parseInt throws.
     */
    public void filterByYear(List<MyScoreList> scoreList,String year){
        List<String> years = new ArrayList<>();
        for (int i = 0; i < scoreList.size(); i++) {
            years.add(""+scoreList.get(i).getYear());
        }
        if(!years.contains(year)){
            ToastUtils.showToast("您在"+year+"还没有学习内容");
        }

        for (int i = 0; i < scoreList.size(); i++) {
            if (scoreList.get(i).getYear() == Integer.parseInt(year)) {
                MyScoreList list = scoreList.get(i);
               this.scoreList.clear();
               this.scoreList.add(list);
            }
        }
        this.notifyDataSetChanged();
    }
    class ViewHolder extends BaseViewHolder {
        @InjectView(R.id.myscore_item1)
        RecyclerView myscoreItem1;
        private int position;
        private MyScoreList item;
        private double creditTerm1 = 0;
        private double creditTerm2 = 0;
        ViewHolder(View view) {
            super(view);
            ButterKnife.inject(this,view);
        }

        /**
         * The totals are reset first because a recycled holder still has the sums from its
         * previous row.
         */
        public void bind(int pos) {
            position = pos;
            creditTerm1 = 0f;
            creditTerm2 = 0f;
            List<Object> items = new ArrayList<>();
            if (scoreList.size() > 0) {
                item = scoreList.get(position);
                int year = item.getYear();
                List<MyScoreList.Term1Bean> term1 = item.getTerm1();
                List<MyScoreList.Term1Bean> term2 = item.getTerm2();
                if (term1 != null&& term1.size()>0) {
                    for (int i = 0; i < term1.size(); i++) {
                        double credit = Double.parseDouble(term1.get(i).getCredit());
                        creditTerm1 = preciseAdd(creditTerm1,credit);
                    }
                    // The autumn header carries the term's summed credit, so credits "1.5" and "2"
                    // give 3.5 under "<year>秋季", and each course follows it; a term with no
                    // courses adds nothing.
                    items.add(new MyScoreListInfo(creditTerm1, year + "秋季"));
                    for (int i = 0; i < term1.size(); i++) {
                        items.add(term1.get(i));
                    }
                }
                if (term2 != null&&term2.size()>0) {
                    for (int i = 0; i < term2.size(); i++) {
                        double credit = Double.parseDouble(term2.get(i).getCredit());
                        creditTerm2 = preciseAdd(creditTerm2,credit);
                    }
                    items.add(new MyScoreListInfo(creditTerm2, year + "春季"));
                    for (int i = 0; i < term2.size(); i++) {
                        items.add(term2.get(i));
                    }
                }
            }
            // A fresh layout manager and MyScoreAdapter are set on every bind, so the nested list
            // always shows this row's items.
            myscoreItem1.setLayoutManager(new LinearLayoutManager(myscoreItem1.getContext()));
            myscoreItem1.setAdapter(new MyScoreAdapter(items));
       }
    }
    /**
     * Adds through BigDecimal values built from each double's decimal string, so 0.1 plus 0.2
     * gives 0.3 rather than the double sum 0.30000000000000004.
     */
    public static double preciseAdd(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }
}
