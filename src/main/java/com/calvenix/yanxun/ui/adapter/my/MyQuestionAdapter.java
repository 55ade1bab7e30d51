/*
 * Backs a RecyclerView list of the user's questions: setQuestions hands in the list, every row is
 * inflated from one layout into ViewHolder, and bind fills the row from the entry at its position.
 * Rows share the adapter's questions list, and bind also reads the previous entry to decide
 * whether a day header shows. A row tap opens QuesDetailActivity with the entry. The delete link
 * opens a confirmation dialog that sends a delete request with the stored token and, on a "200"
 * status, drops the entry from the list and redraws; with type "2" that link is hidden.
 */
package com.calvenix.yanxun.ui.adapter.my;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calvenix.yanxun.R;
import com.calvenix.yanxun.util.Constants;
import com.calvenix.yanxun.util.DateUtils;
import com.calvenix.yanxun.util.DensityUtil;
import com.calvenix.yanxun.util.NetworkUtils;
import com.calvenix.yanxun.util.RetrofitClient;
import com.calvenix.yanxun.util.SpUtils;
import com.calvenix.yanxun.util.ToastUtils;
import com.calvenix.yanxun.config.RmyhApplication;
import com.calvenix.yanxun.model.bean.MyQuestionList;
import com.calvenix.yanxun.model.bean.TopResponse;
import com.calvenix.yanxun.ui.activity.question.QuesDetailActivity;
import com.calvenix.yanxun.ui.adapter.BaseViewHolder;
import com.calvenix.yanxun.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;
import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 我的问答
 */

public class MyQuestionAdapter extends RecyclerView.Adapter {
    /**
     * Holds the list passed to setQuestions by reference, not a copy, so addQuestions and
     * deletions change the caller's list as well; it starts empty, so the count is 0 before any
     * data arrives.
     */
    private List<MyQuestionList> questions = new ArrayList<>();
    /**
     * Only the value "2" is tested, in ViewHolder's constructor, where it hides the delete link.
     */
    private String type = "";
    /**
     * Used to build and show the delete dialog and to load the title icons in bind.
     */
    private Activity activity;
    public MyQuestionAdapter(String type, Activity activity) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    public void setQuestions(List<MyQuestionList> questions) {
        this.questions = questions;
        notifyDataSetChanged();
    }

    public List<MyQuestionList> getQuestions() {
        return questions;
    }

    /**
     * Appends into the list currently held without notifying the adapter, so the new rows appear
     * only after a later notify call; a null argument makes addAll throw.
     */
    public void addQuestions(List<MyQuestionList> questionListInfo) {
       getQuestions().addAll(questionListInfo);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder) holder, position);
    }
    /**
     * Every row uses the same layout whatever viewType is, since getItemViewType is not overridden
     * here.
     */
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.myquestion_rv_item1,parent,false));
    }
    public void bindViewHolder(final BaseViewHolder holder, int position) {
        ((ViewHolder) holder).bind(position);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }


    /**
     * Row holder; it keeps the entry it last bound so the row tap and the delete dialog act on
     * that entry.
     */
    class ViewHolder extends BaseViewHolder implements View.OnClickListener{

        @InjectView(R.id.myquestion_time)
        TextView myquestionTime;
        @InjectView(R.id.quesactivity_rv_tab1_title)
        TextView quesactivityRvTab1Title;
        @InjectView(R.id.quesactivity_rv_tab1_introduce)
        TextView quesactivityRvTab1Introduce;
        @InjectView(R.id.quesactivity_rv_tab1_scan)
        TextView quesactivityRvTab1Scan;
        @InjectView(R.id.quesactivity_rv_tab1_common)
        TextView quesactivityRvTab1Common;
        @InjectView(R.id.quesactivity_rv_tab1_del)
        TextView quesactivityRvTab1Del;


        private int position;
        private MyQuestionList question;

        ViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
            // type is fixed when the adapter is built, so a holder created for type "2" never
            // shows the delete link.
            if ("2".equals(type)) {
                quesactivityRvTab1Del.setVisibility(View.GONE);
            }
            view.setOnClickListener(this);
            quesactivityRvTab1Del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The token and the row's question are read on each tap of delete, before the
                    // dialog opens.
                    final String token =   SpUtils.getString(v.getContext(), Constants.KEY_TOKEN,"");
                    // deleted keeps the entry tapped now, and it is what onNext removes from the
                    // list.
                    final MyQuestionList deleted = question;
                    final CustomDialog dialog = new CustomDialog(activity);
                        View customView = LayoutInflater.from(activity).inflate(R.layout.dialog_play, null, false);
                        TextView title = (TextView) customView.findViewById(R.id.dialog_play_title);
                        Button confirm = (Button) customView.findViewById(R.id.dialog_play_confirm);
                        Button cancel = (Button) customView.findViewById(R.id.dialog_play_canle);
                        title.setText("您确定要删除此答疑?");
                        confirm.setText("确定");
                        dialog.setCustomView(customView);
                        confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // With an empty token nothing is sent and the dialog stays open,
                                // since dismiss sits inside this check.
                                if(!TextUtils.isEmpty(token)){
                                    // The ids sent are read from question when confirm is tapped;
                                    // the request runs on the io scheduler and its result is
                                    // delivered on the main thread.
                                    RetrofitClient.getInstance().getApiService()
                                            .deleteAnswer(token,question.getDid(),question.getFrom())
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .flatMap(new Func1<TopResponse<Object>, Observable<Object>>() {
                                                @Override
                                                public Observable<Object> call(TopResponse<Object> topResponse) {
                                                    // Only a status of "200" counts as success; any
                                                    // other status becomes an error carrying the
                                                    // response info as its message, which onError then
                                                    // toasts.
                                                    if("200".equals(topResponse.getStatus())){
                                                        return Observable.just(topResponse.getData());
                                                    }else {
                                                        return Observable.error(new Throwable(topResponse.getInfo()));
                                                    }
                                                }
                                            })
                                            .subscribe(new Subscriber<Object>() {
                                                @Override
                                                public void onCompleted() {

                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                    // The error's own message is shown when a network is
                                                    // available; otherwise a fixed no-network message
                                                    // replaces it.
                                                    if(NetworkUtils.isNetworkAvailable(RmyhApplication.getContext())){
                                                        ToastUtils.showToast(e.getMessage());
                                                    }else{
                                                        ToastUtils.showToast("网络不可用，请检查网络！");
                                                    }
                                                }

                                                @Override
                                                public void onNext(Object data) {
                                                    // The question tapped is removed, wherever it is now.
                                                    questions.remove(deleted);
                                                    // notifyDataSetChanged rebinds every row, which also
                                                    // recomputes the day headers that depended on the
                                                    // removed neighbour.
                                                    notifyDataSetChanged();
                                                }
                                            });
                                    // The dialog closes as soon as the request is subscribed,
                                    // before any reply, so success or failure shows only as a list
                                    // change or a toast.
                                    dialog.dismiss();
                                }
                            }
                        });
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        // Back presses do not close the dialog, so only confirm with a token or
                        // cancel dismisses it.
                        dialog.setCancelable(false);
                        dialog.show();
                }
            });
        }

        /**
         * Fills the row from questions at position; posttime must parse as a long, or
         * Long.parseLong throws NumberFormatException.
         */
        public void bind(int position) {
            this.position = position;
            question = questions.get(position);
            // The date header shows on the first row and on any row whose formatted day differs
            // from the row above; if rows 3 and 4 format to the same day, row 4 hides it.
            if (position == 0) {
                myquestionTime.setVisibility(View.VISIBLE);
                myquestionTime.setText(DateUtils.formatDate(Long.parseLong(question.getPosttime())));
            } else {
                String day = DateUtils.formatDate(Long.parseLong(question.getPosttime()));
                String previousDay = DateUtils.formatDate(Long.parseLong(questions.get(position - 1).getPosttime()));
                if (day.equals(previousDay)) {
                    myquestionTime.setVisibility(View.GONE);
                } else {
                    myquestionTime.setVisibility(View.VISIBLE);
                    myquestionTime.setText(DateUtils.formatDate(Long.parseLong(question.getPosttime())));
                }
            }
            SpannableStringBuilder builder = new SpannableStringBuilder();
            Drawable essenceIcon = activity.getResources().getDrawable(R.mipmap.iconjing);
            // ImageSpan draws a drawable at its bounds, so both icons are given a 20dp square
            // first. essenceIcon marks the essence flag, topIcon the top flag.
            essenceIcon.setBounds(0, 0, DensityUtil.dip2px(activity, 20f), DensityUtil.dip2px(activity, 20f));
            Drawable topIcon = activity.getResources().getDrawable(R.mipmap.iconding);
            topIcon.setBounds(0, 0, DensityUtil.dip2px(activity, 20f), DensityUtil.dip2px(activity, 20f));
            // Each icon replaces a placeholder dot after the name. With name "AB" and both flags
            // the text is "AB . ." of length 6: length-3 is index 3, the first dot, and length-1
            // is index 5, the second dot, so the essence icon comes first and a space separates
            // the two.
            if ("Y".equals(question.getIsEssence())) {
                if ("1".equals(question.getIsTop())) {
                    builder.append(question.getName() + " . .");
                    ImageSpan essenceSpan = new ImageSpan(essenceIcon);
                    ImageSpan topSpan = new ImageSpan(topIcon);
                    builder.setSpan(essenceSpan, builder.length() - 3, builder.length() - 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    builder.setSpan(topSpan, builder.length() - 1, builder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    quesactivityRvTab1Title.setText(builder);
                } else {
                    // With one flag only, the single trailing dot at length-1 carries that flag's
                    // icon.
                    builder.append(question.getName() + " .");
                    ImageSpan essenceSpan = new ImageSpan(essenceIcon);
                    builder.setSpan(essenceSpan, builder.length() - 1, builder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    quesactivityRvTab1Title.setText(builder);
                }
            } else {
                if ("1".equals(question.getIsTop())) {
                    builder.append(question.getName() + " .");
                    ImageSpan topSpan = new ImageSpan(topIcon);
                    builder.setSpan(topSpan, builder.length() - 1, builder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    quesactivityRvTab1Title.setText(builder);
                } else {
                    // With neither flag the plain name is set, with no spans.
                    quesactivityRvTab1Title.setText(question.getName());
                }
            }
            // content is parsed as HTML so its markup is rendered rather than shown as tags.
            quesactivityRvTab1Introduce.setText(Html.fromHtml(question.getContent()));
            quesactivityRvTab1Scan.setText("浏览" + question.getClicks() + "次");
            quesactivityRvTab1Common.setText(question.getReview());
        }

        /**
         * Opens the detail screen for the bound entry, passing the whole entry under the "did"
         * key, and an empty identity string when getIdentityme is null.
         */
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(v.getContext(), QuesDetailActivity.class);
            intent.putExtra("did",question);
            if(question.getIdentityme()!=null){
                intent.putExtra("identity",question.getIdentityme());
            }else {
                intent.putExtra("identity","");
            }
            v.getContext().startActivity(intent);
        }
    }

}
