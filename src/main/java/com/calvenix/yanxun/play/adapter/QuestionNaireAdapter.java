/*
 * Lists the questionnaires of a course, one row each with title, status text and a button whose
 * labels depend on whether the status is "1". Clicking the button records the row in
 * selectedPosition and opens CourseInfoActivity for a result when the status is "1", otherwise
 * CourseQuestionCheckActivity, each given the questionnaire's quId under "questionid". The
 * activity passed in supplies the string resources and starts those screens, so any result is
 * delivered to it.
 */
package com.calvenix.yanxun.play.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calvenix.yanxun.R;
import com.calvenix.yanxun.model.bean.CourseInfo;
import com.calvenix.yanxun.ui.activity.study.CourseInfoActivity;
import com.calvenix.yanxun.ui.activity.study.CourseQuestionCheckActivity;
import com.calvenix.yanxun.ui.adapter.BaseViewHolder;

public class QuestionNaireAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private CourseInfo courseInfo;
    public int selectedPosition;

    private Activity activity;

    public QuestionNaireAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.question_naire, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder vh, int position) {
        ((ViewHolder) vh).bind(position);
    }

    @Override
    public int getItemCount() {
        // Once a course is set its question list must be non-null, since its size is read without
        // a check.
        return courseInfo == null ? 0 : courseInfo.getQuestion().size();
    }

    public void setCourseInfo(CourseInfo info) {
        this.courseInfo = info;
        notifyDataSetChanged();
    }


    public CourseInfo getCourseInfo() {
        return courseInfo;
    }

    /**
     * Rebinds every row, so status text and button labels follow any change made to the questions
     * in place.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    class ViewHolder extends BaseViewHolder implements View.OnClickListener {

        @InjectView(R.id.questionnaire_title)
        TextView questionnaireTitle;
        @InjectView(R.id.questionnaire_state)
        TextView questionnaireState;
        @InjectView(R.id.questionnaire_submit)
        Button questionnaireSubmit;

        /**
         * Written by bind and read by onClick, so a click always acts on the row the holder
         * currently shows.
         */
        private int position;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            // One listener per holder, set once; the row it acts on comes from position at click
            // time.
            this.questionnaireSubmit.setOnClickListener(this);
        }


        public void bind(int position) {
            this.position = position;
            if (courseInfo != null) {
                CourseInfo.Question question = courseInfo.getQuestion().get(position);
                questionnaireTitle.setText(question.getTitle());

                // Status "1" gets the nocommit and gowrite strings; every other status, null
                // included, gets yescommit and gocheck.
                if ("1".equals(question.getStatus())) {
                    questionnaireState.setText(activity.getResources().getString(R.string.nocommit));
                    questionnaireSubmit.setText(activity.getResources().getString(R.string.gowrite));

                } else {
                    questionnaireState.setText(activity.getResources().getString(R.string.yescommit));
                    questionnaireSubmit.setText(activity.getResources().getString(R.string.gocheck));
                }
            }
        }

        @Override
        public void onClick(View v) {
            // Stored in the adapter's public field so code outside can tell which row was opened
            // last.
            selectedPosition = position;
            if ("1".equals(courseInfo.getQuestion().get(position).getStatus())) {
                Intent intent = new Intent(v.getContext(), CourseInfoActivity.class);
                intent.putExtra("questionid", courseInfo.getQuestion().get(position).getQuId());
                // Only this branch waits for a result, with request code 0.
                activity.startActivityForResult(intent, 0);

            } else {
                Intent intent = new Intent(v.getContext(), CourseQuestionCheckActivity.class);
                intent.putExtra("questionid", courseInfo.getQuestion().get(position).getQuId());
                activity.startActivity(intent);
            }

        }
    }
}
