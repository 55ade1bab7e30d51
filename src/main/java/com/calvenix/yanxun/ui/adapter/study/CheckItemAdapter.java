/*
 * Lists the options of one choice question, labels each with a letter by its position, and
 * highlights the ones the stored answer selected. setItem supplies the question, and every holder
 * reads the options, answer and type through the adapter's shared item field. For type "1" the
 * answer is a single opId; for any other type it is a comma-separated list of opIds. A selected
 * option takes the theme colour and an unselected one #444444.
 */
package com.calvenix.yanxun.ui.adapter.study;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calvenix.yanxun.R;
import com.calvenix.yanxun.config.RmyhApplication;
import com.calvenix.yanxun.model.bean.QuestionNaireItem;
import com.calvenix.yanxun.ui.adapter.BaseViewHolder;

public class CheckItemAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private QuestionNaireItem item;
    /**
     * Letter labels are indexed by position, so labels exist only for positions 0 to 25, A to Z.
     */
    private String[] optionLabels = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.question_check_item, parent, false);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.bind(position);
    }

    @Override
    public int getItemCount() {
        // The row count is the option count, and no item means no rows.
        return item == null ? 0 : item.getOptions().size();
    }

    public void setItem(QuestionNaireItem item) {
        this.item = item;
        notifyDataSetChanged();
    }

    class ViewHolder extends BaseViewHolder {
        @InjectView(R.id.check_content)
        TextView checkContent;
        private int position;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        public void bind(int position) {
            this.position = position;
            if (item != null) {
                // Position 1 with the option title "Yes" reads "B. Yes".
                checkContent.setText(optionLabels[position] + ". " + item.getOptions().get
                        (position).getTitle());
                String answer = item.getAnswer();
                // Single choice: the answer is compared as a string against this option's opId.
                // With no answer, the text colour is left as it was.
                if (item.getType().equals("1")) {
                    if (answer != null && !TextUtils.isEmpty(answer)) {
                        if (answer.equals(item.getOptions().get(position).getOpId())) {
                            checkContent.setTextColor(RmyhApplication.getContext().getResources().getColor
                                    (R.color.theme));
                        } else {
                            checkContent.setTextColor(Color.parseColor("#444444"));
                        }
                    }
                } else {
                    if (answer != null && !TextUtils.isEmpty(answer)) {
                        // For other types, the answer is a comma-separated list of opIds. For
                        // example, "3,7" highlights the options whose opId is 3 or 7; the others
                        // are grey.
                        checkContent.setTextColor(Color.parseColor("#444444"));
                        // Grey is set before the loop, so only a matching opId turns the row to
                        // the theme colour. Parts are compared exactly as split, so " 7" with a
                        // space does not match "7".
                        String[] opIds = answer.split(",");
                        for (int i = 0; i < opIds.length; i++) {
                            if (opIds[i].equals(item.getOptions().get(position).getOpId())) {
                                checkContent.setTextColor(RmyhApplication.getContext().getResources()
                                        .getColor(R.color.theme));
                            }
                        }
                    }
                }
            }
        }
    }
}
