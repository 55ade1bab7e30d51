/*
 * Shows one questionnaire question as a list: a styled title row followed by one row per option,
 * each with an icon chosen by option index and a background that marks whether the option is
 * selected. newInstance puts the item and question number into the arguments, and onCreateView
 * reads them back, loads the typeface and wires a RecyclerView to the inner adapter. onAttach
 * keeps the host activity. Tapping an option flips its select flag on the item and refreshes the
 * host's indicatorAdapter. buildTitle depends on the typeface loaded in onCreateView.
 */
package com.calvenix.yanxun.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calvenix.yanxun.R;
import com.calvenix.yanxun.model.bean.QuestionNaireItem;
import com.calvenix.yanxun.ui.activity.study.CourseInfoActivity;
import com.calvenix.yanxun.ui.adapter.BaseViewHolder;
import com.calvenix.yanxun.view.CustomTypefaceSpan;

public class MutiQuestionFragment extends Fragment {
    /**
     * Read from the arguments in onCreateView; option clicks flip selection flags on this object
     * directly.
     */
    private QuestionNaireItem questionItem;
    /**
     * Zero-based question number from the arguments; buildTitle shows it plus one.
     */
    private int position;
    /**
     * Loaded from assets in onCreateView and used by buildTitle, so titles are built only after
     * the view is created.
     */
    private Typeface typeface;
    /**
     * Icons indexed by option position: option 0 gets the first entry, and there are 26 entries,
     * so an option's index has to stay below 26.
     */
    private int[] optionIcons = {
            R.mipmap.a,
            R.mipmap.b,
            R.mipmap.c,
            R.mipmap.d,
            R.mipmap.e,
            R.mipmap.f,
            R.mipmap.g,
            R.mipmap.h,
            R.mipmap.i,
            R.mipmap.j,
            R.mipmap.k,
            R.mipmap.l,
            R.mipmap.m,
            R.mipmap.n,
            R.mipmap.o,
            R.mipmap.p,
            R.mipmap.q,
            R.mipmap.r,
            R.mipmap.s,
            R.mipmap.t,
            R.mipmap.u,
            R.mipmap.v,
            R.mipmap.w,
            R.mipmap.x,
            R.mipmap.y,
            R.mipmap.z,
    };
    /**
     * Host activity set in onAttach; option clicks refresh its indicatorAdapter.
     */
    private CourseInfoActivity courseActivity;

    public static MutiQuestionFragment newInstance(QuestionNaireItem questionItem, int position) {
        Bundle bundle = new Bundle();
        MutiQuestionFragment fragment = new MutiQuestionFragment();
        bundle.putSerializable("questionNaireItem", questionItem);
        // The position travels as a string and is parsed back in onCreateView, e.g. 4 becomes "4"
        // and then 4 again.
        bundle.putString("position", position + "");
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both the typeface assets and the inflater come from the container's context, so a
        // container is needed here.
        typeface = Typeface.createFromAsset(container.getContext().getAssets(), "fonts/selftext.TTF");
        View rootView = LayoutInflater.from(container.getContext()).inflate(R.layout.fragment_select, container, false);
        Bundle bundle = getArguments();
        // Without arguments, questionItem and position keep their current values.
        if (bundle != null) {
            questionItem = (QuestionNaireItem) bundle.getSerializable("questionNaireItem");
            position = Integer.parseInt(bundle.getString("position"));
        }

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.select_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(container.getContext());
        recyclerView.setLayoutManager(layoutManager);
        SelectQuestionAdapter adapter = new SelectQuestionAdapter();
        recyclerView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast makes CourseInfoActivity the only usable host; any other context throws
        // ClassCastException here.
        courseActivity = (CourseInfoActivity) context;
    }

    // Drops the host activity reference.
    @Override
    public void onDetach() {
        super.onDetach();
        courseActivity = null;
    }

    /**
     * @param isReq   是否必选
     * @param title   题目
     * @param index   题序号
     * @param typePos 题目类型
     */
    private SpannableStringBuilder buildTitle(boolean isReq, String title, int index, String typePos) {
        // Builds an optional red asterisk, then the black numbered title in the custom typeface,
        // then a white type tag, joined in that order.
        SpannableStringBuilder reqTag = null;
        if (isReq) {
            reqTag = new SpannableStringBuilder("*");
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#FF0000"));
            reqTag.setSpan(redSpan, 0, "*".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            reqTag = new SpannableStringBuilder("");
        }
        // Concatenation runs left to right, so index + 1 is added as numbers first: index 2 with
        // title "Q" gives "3.Q".
        SpannableStringBuilder tvTitleText = new SpannableStringBuilder(index + 1 + "." + title);
        ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.parseColor("#000000"));
        tvTitleText.setSpan(blackSpan, 0, tvTitleText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Spans the whole numbered title, so the typeface covers the number and the dot too.
        tvTitleText.setSpan(new CustomTypefaceSpan(tvTitleText.toString(), typeface), 0, tvTitleText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder tvTypeText = null;
        // "1" picks the single-choice tag, "2" the multi-choice tag, and any other value, null
        // included, falls to the fill-in tag.
        if ("1".equals(typePos)) {
            tvTypeText = new SpannableStringBuilder("[单选]");
            // Size 14 with the dip flag set, so the tag scales with screen density instead of
            // using raw pixels.
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);
            tvTypeText.setSpan(ass, 0, "[单选]".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan whiteSpan = new ForegroundColorSpan(Color.parseColor("#FFFFFF"));
            tvTypeText.setSpan(whiteSpan, 0, "[单选]".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if ("2".equals(typePos)) {
            tvTypeText = new SpannableStringBuilder("[多选]");
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);
            tvTypeText.setSpan(ass, 0, "[多选]".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan whiteSpan = new ForegroundColorSpan(Color.parseColor("#FFFFFF"));
            tvTypeText.setSpan(whiteSpan, 0, "[多选]".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            tvTypeText = new SpannableStringBuilder("[填空]");
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);
            tvTypeText.setSpan(ass, 0, "[填空]".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan whiteSpan = new ForegroundColorSpan(Color.parseColor("#FFFFFF"));
            tvTypeText.setSpan(whiteSpan, 0, "[填空]".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // reqTag is empty when the question is not required, so the result then starts directly
        // with the number.
        return reqTag.append(tvTitleText).append(tvTypeText);
    }
    /**
     * Row 0 is the title and rows 1..n are options, where row p shows option p - 1.
     */
    class SelectQuestionAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_title, parent, false);
                return new TitleHolder(v);
            } else {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_ques, parent, false);
                return new OptionHolder(v);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Dispatch by position mirrors getItemViewType, so row 0 gets a TitleHolder and every
            // other row an OptionHolder.
            if (position == 0) {
                ((TitleHolder) holder).bindTitle(position);
            } else {
                ((OptionHolder) holder).bind(position);
            }
        }

        @Override
        public int getItemCount() {
            // One title row plus one row per option, e.g. three options give 4 rows; with no item
            // only the title row is counted.
            return questionItem == null ? 1 : questionItem.getOptions().size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 0 : 1;
        }


        class TitleHolder extends BaseViewHolder {
            @InjectView(R.id.tv_title)
            TextView tvTitle;
            private int position;

            TitleHolder(View itemView) {
                super(itemView);
                ButterKnife.inject(this, itemView);
            }

            public void bindTitle(int position) {
                this.position = position;

                // An isRequired value of "1" adds the red asterisk; any other value leaves it off.
                if (questionItem.getIsRequired().equals("1")) {
                    // Numbers the title with the fragment's question position, not the adapter
                    // row, which is always 0 here.
                    tvTitle.setText(buildTitle(true, questionItem.getTitle(), MutiQuestionFragment.this.position, questionItem.getType()));
                } else {
                    tvTitle.setText(buildTitle(false, questionItem.getTitle(), MutiQuestionFragment.this.position, questionItem.getType()));
                }
            }
        }

        class OptionHolder extends RecyclerView.ViewHolder {

            private final TextView detailView;
            private final ImageView icon;
            private int optionIndex;
            private LinearLayout layout;

            public OptionHolder(View itemView) {
                super(itemView);
                icon = (ImageView) itemView.findViewById(R.id.iv_select);
                layout = (LinearLayout) itemView.findViewById(R.id.select_ll);
                detailView = (TextView) itemView.findViewById(R.id.tv_quesDetail);

            }


            public void bind(int position) {
                // Row positions are shifted by one for the title row, e.g. row 1 shows option 0
                // with the first icon.
                optionIndex = position - 1;
                icon.setImageResource(optionIcons[optionIndex]);
                detailView.setText(questionItem.getOptions().get(optionIndex).getTitle());
                // Green marks a selected option and yellow an unselected one; this is set on every
                // bind because holders are recycled.
                if (questionItem.getOptions().get(optionIndex).isSelect()) {
                    layout.setBackgroundResource(R.drawable.green);
                } else {
                    layout.setBackgroundResource(R.drawable.yellow);
                }

                // The listener reads optionIndex when clicked, so it acts on whatever option this
                // holder was last bound to.
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles only this option and leaves the others as they are, so several
                        // options can be selected at once; the host's indicator list is refreshed
                        // either way.
                        if (!questionItem.getOptions().get(optionIndex).isSelect()) {
                            layout.setBackgroundResource(R.drawable.green);
                            questionItem.getOptions().get(optionIndex).setSelect(true);
                            courseActivity.indicatorAdapter.notifyDataSetChanged();
                        } else {
                            layout.setBackgroundResource(R.drawable.yellow);
                            questionItem.getOptions().get(optionIndex).setSelect(false);
                            courseActivity.indicatorAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }
    }


}
