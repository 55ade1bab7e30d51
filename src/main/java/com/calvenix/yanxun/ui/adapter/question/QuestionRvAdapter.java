/*
 * Shows AnswerInfo items as rows with a title, member count and post count, and opens
 * QuesDiscussActivity when a row is tapped. The adapter holds the list it is given.
 * onCreateViewHolder inflates one row layout, and onBindViewHolder hands the item and its position
 * to ViewHolder.bind, which fills the icon background and the texts. Each holder keeps the last
 * item bound to it, and its click handler reads that item to build the launch Intent.
 */
package com.calvenix.yanxun.ui.adapter.question;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calvenix.yanxun.R;
import com.calvenix.yanxun.model.bean.AnswerInfo;
import com.calvenix.yanxun.ui.activity.question.QuesDiscussActivity;

import java.util.List;

public class QuestionRvAdapter extends RecyclerView.Adapter<QuestionRvAdapter.ViewHolder> {
    private List<AnswerInfo> answers;
    /**
     * Five icon backgrounds are cycled by position modulo 5. For example, position 7 uses index 2,
     * home_bg_shape3, so neighbouring rows differ.
     */
    private int[] backgroundResIds = {R.drawable.home_bg_shape1, R.drawable.home_bg_shape2,
            R.drawable.home_bg_shape3, R.drawable.home_bg_shape4, R.drawable.home_bg_shape5};

    @Override
    public QuestionRvAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.questionfragment_item1, parent, false);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(QuestionRvAdapter.ViewHolder holder, int position) {
        holder.bind(answers.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty rather than failing.
        return answers == null ? 0 : answers.size();
    }

    public void setAnswers(List<AnswerInfo> answers) {
        this.answers = answers;
        notifyDataSetChanged();
    }

    public List<AnswerInfo> getAnswers() {
        return answers;
    }

    /**
     * Appends in place into the list last passed to setAnswers, so that list must be non-null and
     * mutable. The adapter is not notified here.
     */
    public void addAnswers(List<AnswerInfo> data) {
        getAnswers().addAll(data);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        @InjectView(R.id.questionfragment_item_icon)
        ImageView questionfragmentItemIcon;
        @InjectView(R.id.questionfragment_item_title)
        TextView questionfragmentItemTitle;
        @InjectView(R.id.questionfragment_item_member)
        TextView questionfragmentItemMember;
        @InjectView(R.id.questionfragment_item_post)
        TextView questionfragmentItemPost;
        /**
         * The last item bound to this holder. onClick reads it, so a tap launches for whatever the
         * row currently shows.
         */
        AnswerInfo answer;
        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            itemView.setOnClickListener(this);
        }
        void bind(AnswerInfo answer, int position) {
            // A null item leaves the row's previous text and background in place.
            if (answer!=null){
                this.answer = answer;
                questionfragmentItemIcon.setBackgroundResource(backgroundResIds[position % 5]);
                this.questionfragmentItemTitle.setText(answer.getTitle());
                // A count of 12 reads "组织成员：12人".
                this.questionfragmentItemMember.setText("组织成员：" + answer.getNum()+ "人");
                this.questionfragmentItemPost.setText("讨论帖子：" + answer.getBssNum()+ "个");
            }
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(v.getContext(), QuesDiscussActivity.class);
            intent.putExtra("threadId", answer.getThreadId());
            intent.putExtra("identity", answer.getIdentity());
            // A missing source is sent as the string "0", so the "from" extra is always present.
            if (answer.getFrom() != null) {
                intent.putExtra("from", answer.getFrom());
            } else {
                intent.putExtra("from", "0");
            }
            v.getContext().startActivity(intent);
        }
    }
}
