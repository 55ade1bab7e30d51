/*
 * Shows a completed questionnaire read-only, with one row per question and a layout chosen by the
 * question's type string. getItemViewType maps type "1" and "2" to choice rows and any other type
 * to fill-in rows. onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder casts the holder back by checking the same type string again. Choice rows get a
 * title from buildTitle and pass the question to a new CheckItemAdapter that lists and colours its
 * options. Fill-in rows show the title and the stored answer text.
 */
package com.calvenix.yanxun.ui.adapter.study;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calvenix.yanxun.R;
import com.calvenix.yanxun.config.RmyhApplication;
import com.calvenix.yanxun.model.bean.CourseQuestionNaire;
import com.calvenix.yanxun.model.bean.QuestionNaireItem;
import com.calvenix.yanxun.ui.adapter.BaseViewHolder;

public class CheckAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * The source of all rows. It is null until setQuestionNaire is called, and once set its
     * content list must be non-null.
     */
    private CourseQuestionNaire questionNaire;

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        View convertView;
        // Types 1 and 2 share the choice layout. Type 3, and the 0 returned for a null
        // questionnaire, get the fill-in layout.
        switch (viewType) {
            case 1:
            case 2:
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.question_check_one, parent, false);
                holder = new ViewOneHolder(convertView);
                break;
            default:
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.question_check_fill, parent, false);
                holder = new ViewEditHolder(convertView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // This test must stay in step with getItemViewType. Otherwise the cast below meets the
        // wrong holder class and throws ClassCastException.
        if (questionNaire.getContent().get(position).getType().equals("1") ||
                questionNaire.getContent().get(position).getType().equals("2")) {
            ViewOneHolder viewOneHolder = (ViewOneHolder) holder;
            viewOneHolder.bind(questionNaire.getContent().get(position), position);
        } else {
            ViewEditHolder viewEditHolder = (ViewEditHolder) holder;
            viewEditHolder.bind(questionNaire.getContent().get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return questionNaire == null ? 0 : questionNaire.getContent().size();
    }


    @Override
    public int getItemViewType(int position) {
        int viewType = 0;
        if (questionNaire != null) {
            // equals is called on the type, so every question's type must be non-null.
            if (questionNaire.getContent().get(position).getType().equals("1")) {
                viewType = 1;
            } else if (questionNaire.getContent().get(position).getType().equals("2")) {
                viewType = 2;
            } else {
                viewType = 3;
            }
        } else {
            viewType = 0;
        }
        return viewType;
    }

    public void setQuestionNaire(CourseQuestionNaire questionNaire) {
        this.questionNaire = questionNaire;
        // Rebuilds every row, since the whole questionnaire is replaced.
        notifyDataSetChanged();
    }


    /**
     * 编排问卷标题
     */
    private SpannableStringBuilder buildTitle(boolean requiredFlag, String title, int position,
                                              String type) {
        SpannableStringBuilder builder, titleBuilder, typeBuilder;
        // Required questions start with a red asterisk. Optional ones get an empty prefix, so the
        // append at the end works the same way.
        if (requiredFlag) {
            builder = new SpannableStringBuilder("*");
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), 0, "*".length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            builder = new SpannableStringBuilder("");
        }
        // Numbers are one-based: position 0 with the title "Age" gives "1.Age" in dark grey.
        titleBuilder = new SpannableStringBuilder((position + 1) + "." + title);
        titleBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#1f1f1f")), 0,
                titleBuilder.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // The type tag is smaller, 14 dp because the second argument selects dip units, and light
        // grey. Any type other than "1" or "2" is tagged as fill-in.
        if ("1".equals(type)) {
            typeBuilder = new SpannableStringBuilder(" [单选]");
            typeBuilder.setSpan(new AbsoluteSizeSpan(14, true), 0, " [单选]".length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            typeBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0,
                    " [单选]".length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if ("2".equals(type)) {
            typeBuilder = new SpannableStringBuilder(" [多选]");
            typeBuilder.setSpan(new AbsoluteSizeSpan(14, true), 0, " [多选]".length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            typeBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0,
                    " [多选]".length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            typeBuilder = new SpannableStringBuilder(" [填空]");
            typeBuilder.setSpan(new AbsoluteSizeSpan(14, true), 0, " [填空]".length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            typeBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0,
                    " [填空]".length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // Joins the prefix, the numbered title and the tag. For example, a required
        // multiple-choice question at position 1 titled "Hobbies" becomes "*2.Hobbies [多选]".
        return builder.append(titleBuilder).append(typeBuilder);
    }

    /**
     * Row for single-choice and multiple-choice questions: a styled title over a nested list of
     * options.
     */
    class ViewOneHolder extends BaseViewHolder {
        @InjectView(R.id.checkone_title)
        TextView checkoneTitle;
        @InjectView(R.id.checkone_recycler)
        RecyclerView checkoneRecycler;
        private QuestionNaireItem item;

        ViewOneHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        public void bind(QuestionNaireItem questionNaireItem, int position) {
            this.item = questionNaireItem;
            if (item != null) {
                // The required flag is the string "1". Any other non-null value counts as
                // optional.
                if (item.getIsRequired().equals("1")) {
                    checkoneTitle.setText(buildTitle(true, item.getTitle(), position,
                            item.getType()));
                } else {
                    checkoneTitle.setText(buildTitle(false, item.getTitle(), position,
                            item.getType()));
                }

                // A new layout manager and nested adapter are made on each bind, so a recycled row
                // never keeps the options of its previous question. The item is passed after the
                // adapter is attached, and setItem notifies it.
                checkoneRecycler.setLayoutManager(new LinearLayoutManager(RmyhApplication.getContext()));
                CheckItemAdapter adapter = new CheckItemAdapter();
                checkoneRecycler.setAdapter(adapter);
                adapter.setItem(item);
            }
        }
    }

    /**
     * Row for fill-in questions: the styled title and the free-text answer.
     */
    class ViewEditHolder extends BaseViewHolder {
        @InjectView(R.id.checkone_title)
        TextView checkoneTitle;
        @InjectView(R.id.checkone_content)
        TextView checkoneContent;
        private QuestionNaireItem item;

        ViewEditHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        public void bind(QuestionNaireItem questionNaireItem, int position) {
            this.item = questionNaireItem;
            if (item != null) {
                if (item.getIsRequired().equals("1")) {
                    checkoneTitle.setText(buildTitle(true, item.getTitle(), position,
                            item.getType()));
                } else {
                    checkoneTitle.setText(buildTitle(false, item.getTitle(), position,
                            item.getType()));
                }

                // When the answer is null or empty, the content view is cleared.
                if (item.getAnswer() != null && !TextUtils.isEmpty(item.getAnswer())) {
                    checkoneContent.setText(item.getAnswer());
                } else {
                    checkoneContent.setText("");
                }
            }
        }
    }
}
