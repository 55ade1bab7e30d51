package com.calvenix.yanxun.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calvenix.yanxun.R;
import com.calvenix.yanxun.model.bean.QuestionNaireItem;
import com.calvenix.yanxun.ui.activity.study.CourseInfoActivity;
import com.calvenix.yanxun.view.CustomTypefaceSpan;

public class EditQuestionFragment extends Fragment {

    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.fillString)
    EditText fillString;

    private QuestionNaireItem questionItem;
    private CourseInfoActivity courseActivity;
    private int position;
    private Typeface typeface;

    public static EditQuestionFragment newInstance(QuestionNaireItem questionNaireItem, int position) {

        Bundle args = new Bundle();
        EditQuestionFragment fragment = new EditQuestionFragment();
        args.putSerializable("questionNaireItem", questionNaireItem);
        args.putString("position", String.valueOf(position));
        fragment.setArguments(args);
        return fragment;
    }

    public EditQuestionFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        typeface = Typeface.createFromAsset(container.getContext().getAssets(), "fonts/selftext.TTF");
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.fragment_edit,
                        container, false);
        ButterKnife.inject(this, view);
        Bundle b = getArguments();
        if (null != b) {
            questionItem = (QuestionNaireItem) b.getSerializable("questionNaireItem");
            position = Integer.parseInt(b.getString("position"));
        }

        if (!TextUtils.isEmpty(questionItem.getFileString())) {

            fillString.setText(questionItem.getFileString());
        }

        if (questionItem.getIsRequired().equals("1")) {

            tvTitle.setText(buildTitle(true, questionItem.getTitle(), position));
        } else {

            tvTitle.setText(buildTitle(false, questionItem.getTitle(), position));
        }

        fillString.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                questionItem.setFileString(s.toString().trim());
                courseActivity.indicatorAdapter.notifyDataSetChanged();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        courseActivity = (CourseInfoActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        courseActivity = null;
    }

    private SpannableStringBuilder buildTitle(boolean isRequired, String title, int position) {
        SpannableStringBuilder start;
        if (isRequired) {
            start = new SpannableStringBuilder("*");
            start.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), 0, "*".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            start = new SpannableStringBuilder("");
        }

        SpannableStringBuilder numberedTitle = new SpannableStringBuilder((position + 1) + "." + title);
        numberedTitle.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, numberedTitle.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        numberedTitle.setSpan(new CustomTypefaceSpan(numberedTitle.toString(), typeface), 0, numberedTitle.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder fillin = new SpannableStringBuilder("[填空]");
        fillin.setSpan(new AbsoluteSizeSpan(14, true), 0, "[填空]".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        fillin.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, "[填空]".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return start.append(numberedTitle).append(fillin);
    }
}
