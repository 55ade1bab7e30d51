/*
 * Shows one numbered cell per question and jumps the NoScrollViewPager passed to the constructor
 * to that question when a cell is tapped. setQuestions supplies the list and redraws every cell.
 * Each cell is shaded from the question item's own state at bind time, so list positions are taken
 * to line up with pager page indices. After a question's state changes, a new bind or refresh is
 * needed for its cell to update.
 */
package com.calvenix.yanxun.ui.adapter.study;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvenix.yanxun.R;
import com.calvenix.yanxun.model.bean.QuestionNaireItem;
import com.calvenix.yanxun.view.NoScrollViewPager;

import java.util.List;

public class QuestionNumberAdapter extends RecyclerView.Adapter {
    public int selectedIndex = 0;
    private List<QuestionNaireItem> questions;
    private NoScrollViewPager viewPager;


    public QuestionNumberAdapter(NoScrollViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.question_item_here, parent, false);
        return new NumberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((NumberViewHolder) holder).bind(position);
    }

    @Override
    public int getItemCount() {
        // A null list, as before the first setQuestions call, gives zero cells.
        return questions == null ? 0 : questions.size();
    }

    public void setQuestions(List<QuestionNaireItem> list) {
        this.questions = list;
        notifyDataSetChanged();
    }

    class NumberViewHolder extends RecyclerView.ViewHolder {
        private TextView numberView;

        public NumberViewHolder(View view) {
            super(view);
            // The cell's label, which bind fills with the question number.
            numberView = (TextView) view.findViewById(R.id.tv_here);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position stored by the latest bind, so a recycled holder jumps to
                    // the question it shows now. Passing false switches off the smooth-scroll
                    // animation.
                    viewPager.setCurrentItem(position, false);
                }
            });
        }

        /**
         * Written by bind and read by the click listener above.
         */
        private int position;

        public void bind(int position) {
            this.position = position;
            // The label is 1-based, so position 0 shows "1" and position 4 shows "5".
            numberView.setText(position + 1 + "");

            if (questions != null) {
                // Non-empty answer text marks the cell as answered whatever the question type.
                if (!TextUtils.isEmpty(questions.get(position).getAnswer())) {
                    numberView.setBackgroundResource(R.drawable.bg_ovel_shape);
                } else {
                    // For any type other than "3", the cell counts as answered once at least one
                    // option is selected.
                    if (!questions.get(position).getType().equals("3")) {
                        List<QuestionNaireItem.OptionsBean> optionsBeans = questions.get(position).getOptions();
                        // Each unselected option sets the grey shape, and the first selected
                        // option sets the answered shape and returns. For example, options [false,
                        // true, false] end on the answered shape after the second option.
                        for (int i = 0; i < optionsBeans.size(); i++) {
                            if (optionsBeans.get(i).isSelect()) {
                                numberView.setBackgroundResource(R.drawable.bg_ovel_shape);
                                return;
                            } else {
                                numberView.setBackgroundResource(R.drawable.bg_ovel_gral_shape);
                            }
                        }
                    } else {
                        // Type "3" questions are judged by their file string instead of by
                        // options.
                        if (!TextUtils.isEmpty(questions.get(position).getFileString())) {
                            numberView.setBackgroundResource(R.drawable.bg_ovel_shape);
                        } else {
                            numberView.setBackgroundResource(R.drawable.bg_ovel_gral_shape);
                        }
                    }
                }
            }
        }
    }
}
