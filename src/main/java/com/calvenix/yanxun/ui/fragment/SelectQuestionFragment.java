/*
 * Shows one questionnaire question as a list: a styled title row, then one row per option, each
 * with a letter icon. newInstance packs the item and its index into arguments. onCreateView reads
 * them back into fields that the inner adapter reads each time it binds a row. Tapping an option
 * changes that option's select flag on the QuestionNaireItem instance itself. It then asks the
 * host CourseInfoActivity's indicatorAdapter to refresh, so activity must have been set by
 * onAttach.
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
import com.calvenix.yanxun.ui.adapter.study.QuestionNumberAdapter;
import com.calvenix.yanxun.util.ToastUtils;
import com.calvenix.yanxun.view.CustomTypefaceSpan;

/**
 * 问卷的选择题页面
 */
public class SelectQuestionFragment extends Fragment {

    /**
     * Set in onAttach and cleared in onDetach; option clicks reach its indicatorAdapter through
     * it.
     */
    private CourseInfoActivity activity;
    /**
     * Read from the arguments in onCreateView; option rows flip its options' select flags in
     * place.
     */
    private QuestionNaireItem questionItem;
    /**
     * Zero-based question index from the arguments; the title shows it plus one.
     */
    private int position;
    private QuestionNumberAdapter adapter;
    /**
     * Icons follow option order, so the option at index 0 gets the first icon and the one at index
     * 2 gets the third.
     */
    private int[] optionIcons = {
            R.mipmap.a, R.mipmap.b, R.mipmap.c, R.mipmap.d, R.mipmap.e,
            R.mipmap.f, R.mipmap.g, R.mipmap.h, R.mipmap.i, R.mipmap.j,
            R.mipmap.k, R.mipmap.l, R.mipmap.m, R.mipmap.n, R.mipmap.o,
            R.mipmap.p, R.mipmap.q, R.mipmap.r, R.mipmap.s, R.mipmap.t,
            R.mipmap.u, R.mipmap.v, R.mipmap.w, R.mipmap.x, R.mipmap.y,
            R.mipmap.z
    };
    /**
     * Loaded from assets in each onCreateView; buildTitleText applies it to the numbered title.
     */
    private Typeface typeface;


    /**
     * The index is stored as a string and parsed back in onCreateView, e.g. 4 becomes "4" and then
     * 4 again, so the keys and types here must match the reads there.
     */
    public static SelectQuestionFragment newInstance(QuestionNaireItem questionItem, int position) {
        Bundle args = new Bundle();
        SelectQuestionFragment fragment = new SelectQuestionFragment();
        args.putSerializable("questionNaireItem", questionItem);
        args.putString("position", position + "");
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Loaded before the adapter is attached, because buildTitleText reads typeface when the
        // title row binds.
        typeface = Typeface.createFromAsset(container.getContext().getAssets(), "fonts/selftext.TTF");
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.fragment_select, container, false);
        Bundle args = getArguments();
        // With no arguments the fields keep their current values, which are null and 0 on a fresh
        // instance.
        if (null != args) {
            questionItem = (QuestionNaireItem) args.getSerializable("questionNaireItem");
            position = Integer.parseInt(args.getString("position"));
        }
        RecyclerView rvSelect = (RecyclerView) view.findViewById(R.id.select_rv);
        rvSelect.setLayoutManager(new LinearLayoutManager(container.getContext()));
        // The adapter reads questionItem and position only at bind time, so they are set above
        // before it is attached.
        rvSelect.setAdapter(new SelectQuestionAdapter() );

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast makes CourseInfoActivity a required host; any other host throws
        // ClassCastException here.
        activity = (CourseInfoActivity) context;
    }

    // Releases the reference to the host activity
    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    /**
     * Row 0 is the title and rows 1 to n hold the n options; view type and bind both single out
     * position 0, so they must agree.
     */
    class SelectQuestionAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // getItemViewType returns 0 only for position 0, so only that row gets the title
            // layout.
            if (0 == viewType)
                return new TitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_title, parent, false));
            return new OptionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ques, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Casting by position instead of by view type holds only because getItemViewType also
            // returns 0 just for position 0.
            if (0 == position) {
                TitleHolder titleHolder = (TitleHolder) holder;
                titleHolder.bind(position);
            } else {
                OptionHolder optionHolder = (OptionHolder) holder;
                optionHolder.bind(position);
            }
        }

        @Override
        public int getItemCount() {
            // One title row plus one row per option, e.g. 3 options give 4 rows; with no item only
            // the title row is counted.
            return questionItem == null ? 1 : questionItem.getOptions().size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 0 : 1;
        }

        /**
         * tvTitle is filled by ButterKnife.inject in the constructor.
         */
        class TitleHolder extends BaseViewHolder{

            @InjectView(R.id.tv_title)
            TextView tvTitle;
           private int position;

            TitleHolder(View itemView) {
                super(itemView);
                ButterKnife.inject(this, itemView);
            }

            public void bind(int position) {
                this.position = position;
                // 是否需要标*题目
                if (questionItem.getIsRequired().equals("1")){
                    // The title number comes from the fragment's question index, not the adapter
                    // row, which is always 0 here.
                    tvTitle.setText(buildTitleText(true, questionItem.getTitle(),
                            SelectQuestionFragment.this.position, questionItem.getType()));
                }else {
                    tvTitle.setText(buildTitleText(false, questionItem.getTitle(),
                            SelectQuestionFragment.this.position, questionItem.getType()));
                }

            }
        }


        class OptionHolder extends RecyclerView.ViewHolder {

            private final ImageView icon;
            private  LinearLayout layout;
            private final TextView text;

            public OptionHolder(View itemView) {
                super(itemView);
                icon = (ImageView) itemView.findViewById(R.id.iv_select);
                layout = (LinearLayout) itemView.findViewById(R.id.select_ll);
                text = (TextView) itemView.findViewById(R.id.tv_quesDetail);
            }

            public void bind(int position) {
                // Row 1 holds the first option, so row 3 maps to index 2, its option and the third
                // icon.
                final int index = position - 1;
                icon.setImageResource(optionIcons[index]);
                text.setText(questionItem.getOptions().get(index).getTitle());
                // The background is set from the stored flag on every bind, so recycled rows show
                // the current state.
                if (questionItem.getOptions().get(index).isSelect()) {
                    layout.setBackgroundResource(R.drawable.green);
                } else {
                    layout.setBackgroundResource(R.drawable.yellow);
                }
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any other option already selected stops the tap with a toast saying this
                        // is a single-choice question, so this handler never leaves two options
                        // selected. The tapped option itself can still be deselected.
                        for (int i = 0; i < questionItem.getOptions().size(); i++) {
                            if (questionItem.getOptions().get(i).isSelect() && i != index) {
                                ToastUtils.showToast("这是单选题哦");
                                return;
                            }
                        }
                        // Flips the flag and updates the background at once instead of rebinding,
                        // then refreshes the host's indicator list; activity must still be
                        // attached.
                        if (questionItem.getOptions().get(index).isSelect()) {
                            layout.setBackgroundResource(R.drawable.yellow);
                            questionItem.getOptions().get(index).setSelect(false);
                            activity.indicatorAdapter.notifyDataSetChanged();
                        } else {
                            layout.setBackgroundResource(R.drawable.green);
                            questionItem.getOptions().get(index).setSelect(true);
                            activity.indicatorAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }
    }

    /**
     * Joins an optional red "*", then "n.title" in black with the custom typeface, then a white
     * 14dp type tag. For example, required, position 0, title "Q" and type "1" give "*1.Q[单选]".
     */
    private SpannableStringBuilder buildTitleText(boolean isRequire, String title, int position, String type) {
        SpannableStringBuilder requiredBuilder;
        if (isRequire) {
            requiredBuilder = new SpannableStringBuilder("*");
            requiredBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), 0, "*".length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            requiredBuilder = new SpannableStringBuilder("");
        }


        // position+1 turns the zero-based index into the shown number.
        SpannableStringBuilder ssb = new SpannableStringBuilder((position+1)+"." + title);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, ssb.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Both spans cover only the numbered title, because it is styled before the star and tag
        // are joined to it.
        ssb.setSpan(new CustomTypefaceSpan(ssb.toString(), typeface), 0, ssb.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder typeTag;
        // Any type other than "1" or "2", null included, falls through to the fill-in tag.
        if ("1".equals(type)) {
            typeTag = new SpannableStringBuilder("[单选]");
            typeTag.setSpan(new AbsoluteSizeSpan(14, true), 0, "[单选]".length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            typeTag.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, "[单选]".length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if ("2".equals(type)) {
            typeTag = new SpannableStringBuilder("[多选]");
            typeTag.setSpan(new AbsoluteSizeSpan(14, true), 0, "[多选]".length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            typeTag.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, "[多选]".length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        } else {
            typeTag = new SpannableStringBuilder("[填空]");
            typeTag.setSpan(new AbsoluteSizeSpan(14, true), 0, "[填空]".length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            typeTag.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, "[填空]".length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }


        // Appending carries the spans of ssb and typeTag into requiredBuilder, so each part keeps
        // its own styling.
        return requiredBuilder.append(ssb).append(typeTag);
    }
}
