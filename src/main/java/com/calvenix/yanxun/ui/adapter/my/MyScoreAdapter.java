/*
 * Shows one year's credits as a flat list that mixes MyScoreListInfo header entries with course
 * entries, each header followed by its courses. getItemViewType, createItemViewHolder and
 * bindViewHolder pick the row kind by the same test, so a MyScoreListInfo gets the total layout
 * and every other entry gets the course layout. Tapping a course row opens MyScoreTab2Activity for
 * that course's record.
 */
package com.calvenix.yanxun.ui.adapter.my;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calvenix.yanxun.R;
import com.calvenix.yanxun.util.DateUtils;
import com.calvenix.yanxun.model.bean.MyScoreList;
import com.calvenix.yanxun.model.bean.MyScoreListInfo;
import com.calvenix.yanxun.ui.activity.my.MyScoreTab2Activity;
import com.calvenix.yanxun.ui.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的学分
 */

public class MyScoreAdapter extends RecyclerView.Adapter {
    List<Object> items = new ArrayList<>();
    /**
     * Keeps the passed list by reference; a null list gives a count of 0, and any non-header entry
     * must be a MyScoreList.Term1Bean or the course holder's cast fails.
     */
    public MyScoreAdapter(List<Object> items) {
        this.items.clear();
        this.items = items;
    }
    @Override
    public int getItemViewType(int position) {
        // Type 0 is a term header and type 1 a course; createItemViewHolder sends every type other
        // than 0 to the course layout.
        if (items.get(position) instanceof MyScoreListInfo) {
            return 0;
        } else {
            return 1;
        }
    }


    @Override
    public int getItemCount()
    {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder) holder, position);
    }
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder = null;
        switch (viewType) {
            case 0:
                baseViewHolder = new ViewItem1Holder(LayoutInflater.from(parent
                        .getContext()).inflate(R.layout.myscore_sel_item1,  parent, false));
                break;
            default:
                baseViewHolder = new ViewItem2Holder(LayoutInflater.from(parent
                        .getContext()).inflate(
                        R.layout.myscore_sel_item2,  parent, false));
                break;
        }
        return baseViewHolder;
    }
    public void bindViewHolder(final BaseViewHolder holder, int position) {
        // Repeats the instanceof test of getItemViewType so each entry reaches the holder class
        // built for its type.
        if (items.get(position) instanceof MyScoreListInfo) {
            ((ViewItem1Holder)holder).bind(position);
        } else {
            ((ViewItem2Holder)holder).bind(position);

        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent,viewType);
    }


    class ViewItem1Holder extends BaseViewHolder{
        @InjectView(R.id.myscore_tv_time)
        TextView myscoreTvTime;
        @InjectView(R.id.myscore_tv_total)
        TextView myscoreTvTotal;
        private int position;
        ViewItem1Holder(View view) {
            super(view);
            ButterKnife.inject(this,view);
        }

        public void bind(int pos) {
            position = pos;
            if (items.size() > 0) {
                // Shows the term label and the term's total wrapped as 共计<score>分.
                MyScoreListInfo listInfo = (MyScoreListInfo) items.get(position);
                myscoreTvTime.setText(listInfo.getYear());
                listInfo.getScore();
                myscoreTvTotal.setText("共计"+listInfo.getScore()+"分");
            }
        }
    }
    class ViewItem2Holder extends BaseViewHolder implements View.OnClickListener{
        @InjectView(R.id.myscore_tab1_title)
        TextView myscoreTab1Title;
        @InjectView(R.id.myscore_tab1_time)
        TextView myscoreTab1Time;
        @InjectView(R.id.myscore_tab1_score)
        TextView myscoreTab1Score;
        private int position;
        private MyScoreList.Term1Bean term;

        ViewItem2Holder(View view) {
            super(view);
            ButterKnife.inject(this,view);
            view.setOnClickListener(this);
        }

        public void bind(int pos) {
            position = pos;
            if (items.size() > 0) {
                term = (MyScoreList.Term1Bean) items.get(position);
                myscoreTab1Title.setText(term.getCourseName());
                // createtime must parse as a long, or Long.parseLong throws NumberFormatException;
                // the credit is shown with a leading plus sign.
                myscoreTab1Time.setText(DateUtils.formatDateTime(Long.parseLong(term.getCreatetime())));
                myscoreTab1Score.setText("+"+term.getCredit());
            }
        }

        /**
         * term is the entry from the last bind, so the activity receives that course's recordId.
         */
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(v.getContext(), MyScoreTab2Activity.class);
            intent.putExtra("recordId",term.getRecordId());
            v.getContext().startActivity(intent);
        }
    }

}
