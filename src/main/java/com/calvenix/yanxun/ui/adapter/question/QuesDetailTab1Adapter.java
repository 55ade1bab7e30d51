/*
 * Lists answers to a question, one row each, with avatar, name, a title marked with badges, post
 * time, HTML body, click count, review text and a role label. The answers list is the single
 * source for binding, item count and removal; setAnswers replaces it and addAnswers appends to it.
 * Tapping a row opens QuesDetailActivity with that row's answer and the adapter's identity. A row
 * marked as the user's own shows a delete button that asks for confirmation and calls deleteAnswer
 * with the stored token. The row is removed only after the server answers with status 200.
 */
package com.calvenix.yanxun.ui.adapter.question;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvenix.yanxun.R;
import com.calvenix.yanxun.config.RmyhApplication;
import com.calvenix.yanxun.model.bean.AnswerListInfo;
import com.calvenix.yanxun.model.bean.TopResponse;
import com.calvenix.yanxun.ui.activity.question.QuesDetailActivity;
import com.calvenix.yanxun.ui.activity.question.QuesDiscussActivity;
import com.calvenix.yanxun.ui.adapter.BaseViewHolder;
import com.calvenix.yanxun.util.Constants;
import com.calvenix.yanxun.util.DateUtils;
import com.calvenix.yanxun.util.DensityUtil;
import com.calvenix.yanxun.util.NetworkUtils;
import com.calvenix.yanxun.util.RetrofitClient;
import com.calvenix.yanxun.util.SpUtils;
import com.calvenix.yanxun.util.ToastUtils;
import com.calvenix.yanxun.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.functions.Func1;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class QuesDetailTab1Adapter extends RecyclerView.Adapter {
    /**
     * Starts empty, so the count is zero until setAnswers is called.
     */
    private List<AnswerListInfo> answers = new ArrayList<>();
    /**
     * Passed unchanged to QuesDetailActivity with every row tap.
     */
    private String identity;
    /**
     * Supplies resources, density conversion and the context for the confirmation dialog.
     */
    private Activity activity;

    public QuesDetailTab1Adapter(String identity, QuesDiscussActivity activity) {
        this.identity = identity;
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.questionactivtiy_rv_tab1, parent, false));
    }

    public void bindViewHolder(BaseViewHolder holder, int position) {
        ((ViewHolder) holder).bindPosition(position);
    }

    @Override
    public int getItemCount() {
        return answers.size();
    }

    /**
     * Keeps the given list itself, not a copy, so later changes the caller makes to it also change
     * this adapter's rows.
     */
    public void setAnswers(List<AnswerListInfo> answers) {
        this.answers = answers;
        notifyDataSetChanged();
    }

    public List<AnswerListInfo> getAnswers() {
        return answers;
    }

    /**
     * Appends to the current list without notifying, so the caller has to notify the adapter
     * afterwards before the new rows show.
     */
    public void addAnswers(List<AnswerListInfo> list) {
        getAnswers().addAll(list);
    }

    /**
     * Holder for one answer row; it also serves as the click listener for its delete button.
     */
    class ViewHolder extends BaseViewHolder implements View.OnClickListener {
        @InjectView(R.id.quesactivity_rv_tab1_icon)
        SimpleDraweeView quesactivityRvTab1Icon;
        @InjectView(R.id.quesactivity_rv_tab1_name)
        TextView quesactivityRvTab1Name;
        @InjectView(R.id.quesactivity_rv_tab1_del)
        TextView quesactivityRvTab1Del;
        @InjectView(R.id.quesactivity_rv_tab1_time)
        TextView quesactivityRvTab1Time;
        @InjectView(R.id.quesactivity_rv_tab1_title)
        TextView quesactivityRvTab1Title;
        @InjectView(R.id.quesactivity_rv_tab1_introduce)
        TextView quesactivityRvTab1Introduce;
        @InjectView(R.id.quesactivity_rv_tab1_scan)
        TextView quesactivityRvTab1Scan;
        @InjectView(R.id.quesactivity_rv_tab1_common)
        TextView quesactivityRvTab1Common;
        @InjectView(R.id.quesactivity_rv_tab1_identity)
        TextView quesactivityRvTab1Identity;
        private int position;
        /**
         * The answer last bound here; the row click and delete handlers read it at tap time, not
         * at bind time.
         */
        private AnswerListInfo answerInfo;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            // Set once for each holder, this listener opens whatever answer is bound when tapped,
            // so it stays correct as the holder is recycled.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), QuesDetailActivity.class);
                    // The answer goes in as an extra, so AnswerListInfo has to be a type an Intent
                    // can carry, such as Serializable or Parcelable.
                    intent.putExtra("answerListInfo", answerInfo);
                    intent.putExtra("identity", identity);
                    v.getContext().startActivity(intent);
                }
            });
        }

        /**
         * Sets every view on each bind, since a recycled holder still shows the previous answer's
         * values.
         */
        public void bindPosition(int position) {
            this.position = position;
            answerInfo = answers.get(position);
            quesactivityRvTab1Icon.setImageURI(answerInfo.getUphoto());
            quesactivityRvTab1Name.setText(answerInfo.getUname());
            // Only an isMe of exactly "Y" shows the delete button; any other value, null included,
            // hides it.
            if ("Y".equals(answerInfo.getIsMe())) {
                quesactivityRvTab1Del.setVisibility(View.VISIBLE);
            } else {
                quesactivityRvTab1Del.setVisibility(View.GONE);
            }
            // Set on each bind; onClick tells this button apart by its view id.
            quesactivityRvTab1Del.setOnClickListener(this);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // Both badges are loaded and sized to 20 dp squares on every bind, whether or not the
            // title uses them.
            Drawable jing = activity.getResources().getDrawable(R.mipmap.iconjing);
            jing.setBounds(0, 0, DensityUtil.dip2px(activity, 20.0F), DensityUtil.dip2px(activity, 20.0F));
            Drawable ding = activity.getResources().getDrawable(R.mipmap.iconding);
            ding.setBounds(0, 0, DensityUtil.dip2px(activity, 20.0F), DensityUtil.dip2px(activity, 20.0F));
            // An isEssence of "Y" adds the first badge and an isTop of "1" adds the second; with
            // both, the title gets two.
            if ("Y".equals(answerInfo.getIsEssence())) {
                if ("1".equals(answerInfo.getIsTop())) {
                    // Each " ." appended holds a dot that an image span replaces. For the name
                    // "Ab" the text is "Ab . ." with length 6, so the first badge covers index 3
                    // and the second covers index 5.
                    builder.append(answerInfo.getName() + " . .");
                    ImageSpan imgSpan1 = new ImageSpan(jing);
                    ImageSpan imgSpan2 = new ImageSpan(ding);
                    builder.setSpan(imgSpan1, builder.length() - 3, builder.length() - 2, builder.SPAN_EXCLUSIVE_INCLUSIVE);
                    builder.setSpan(imgSpan2, builder.length() - 1, builder.length(), builder.SPAN_EXCLUSIVE_INCLUSIVE);
                    quesactivityRvTab1Title.setText(builder);
                } else {
                    // Only the last character, the dot, becomes the badge.
                    builder.append(answerInfo.getName() + " .");
                    ImageSpan imgSpan = new ImageSpan(jing);
                    builder.setSpan(imgSpan, builder.length() - 1, builder.length(), builder.SPAN_EXCLUSIVE_INCLUSIVE);
                    quesactivityRvTab1Title.setText(builder);
                }
            } else {
                if ("1".equals(answerInfo.getIsTop())) {
                    builder.append(answerInfo.getName() + " .");
                    ImageSpan imgSpan = new ImageSpan(ding);
                    builder.setSpan(imgSpan, builder.length() - 1, builder.length(), builder.SPAN_EXCLUSIVE_INCLUSIVE);
                    quesactivityRvTab1Title.setText(builder);
                } else {
                    // The title is plain text with no spans when neither flag is set.
                    quesactivityRvTab1Title.setText(answerInfo.getName());
                }
            }
            // posttime must be a decimal number string; null or any other text makes parseLong
            // throw, and this bind stops there.
            quesactivityRvTab1Time.setText(DateUtils.formatTime(Long.parseLong(answerInfo.getPosttime())));
            // The body is parsed as HTML, so tags in the content are rendered rather than shown as
            // text.
            quesactivityRvTab1Introduce.setText(Html.fromHtml(answerInfo.getContent()));
            quesactivityRvTab1Scan.setText("浏览" + answerInfo.getClicks() + "次");
            quesactivityRvTab1Common.setText(answerInfo.getReview());
            // Answers whose from is "3" get a label only for identity "5"; all others use the full
            // role switch below.
            if ("3".equals(answerInfo.getFrom())) {
                if ("5".equals(answerInfo.getIdentity())) {
                    quesactivityRvTab1Identity.setText("(辅导老师)");
                } else {
                    quesactivityRvTab1Identity.setText("");
                }
            } else {
                // A null identity or a code outside 1 to 5 clears the label.
                switch (String.valueOf(answerInfo.getIdentity())) {
                    case "1":
                        quesactivityRvTab1Identity.setText("(版主)");
                        break;
                    case "2":
                        quesactivityRvTab1Identity.setText("(坊主)");
                        break;
                    case "3":
                        quesactivityRvTab1Identity.setText("(组长)");
                        break;
                    case "4":
                        quesactivityRvTab1Identity.setText("(学员)");
                        break;
                    case "5":
                        quesactivityRvTab1Identity.setText("(辅导老师)");
                        break;
                    default:
                        quesactivityRvTab1Identity.setText("");
                }
            }


        }

        /**
         * Only the delete button is handled; other ids fall through and do nothing.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.quesactivity_rv_tab1_del:
                    // Read at tap time; an empty token later makes the confirm button do nothing.
                    final String token = SpUtils.getString(v.getContext(), Constants.KEY_TOKEN, "");
                    // The answer on this row at the tap; by the server's reply the holder may show another.
                    final AnswerListInfo deleted = answerInfo;
                    // Builds the confirmation dialog from the dialog_play layout, and sets its
                    // title and confirm text here.
                    final CustomDialog dialog = new CustomDialog(activity);
                    View view = LayoutInflater.from(activity).inflate(R.layout.dialog_play, null, false);
                    TextView title = (TextView) view.findViewById(R.id.dialog_play_title);
                    Button confirm = (Button) view.findViewById(R.id.dialog_play_confirm);
                    Button canle = (Button) view.findViewById(R.id.dialog_play_canle);
                    title.setText("您确定要删除此答疑?");
                    confirm.setText("确定");
                    dialog.setCustomView(view);

                    confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With no stored token the tap does nothing and the dialog stays open,
                            // so only cancel can close it.
                            if (!TextUtils.isEmpty(token)) {
                                // The request runs on an IO thread and its result is handled on
                                // the main thread, where the adapter's list and notifications are
                                // touched.
                                RetrofitClient.getInstance()
                                        .getApiService()
                                        .deleteAnswer(token, answerInfo.getDid(), answerInfo.getFrom())
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .flatMap(new Func1<TopResponse<Object>, Observable<Object>>() {
                                            @Override
                                            public Observable<Object> call(TopResponse<Object> response) {
                                                // Only status "200" lets the data through to onNext;
                                                // any other status becomes an error carrying the
                                                // server's info text.
                                                if ("200".equals(response.getStatus())) {
                                                    return Observable.just(response.getData());
                                                } else {
                                                    return Observable.error(new Throwable(response.getInfo()));
                                                }
                                            }
                                        })
                                        .subscribe(new Subscriber<Object>() {
                                            @Override
                                            public void onCompleted() {

                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                // A failure while the network is up shows the
                                                // error's message; with no network, a fixed network
                                                // message is shown instead.
                                                if (NetworkUtils.isNetworkAvailable(RmyhApplication.getContext())) {
                                                    ToastUtils.showToast(e.getMessage());
                                                } else {
                                                    ToastUtils.showToast("网络不可用，请检查网络！");
                                                }
                                            }

                                            @Override
                                            public void onNext(Object object) {
                                                // The row goes only once the server has deleted
                                                // it, wherever the tapped answer is now.
                                                int at = answers.indexOf(deleted);
                                                // indexOf matches by AnswerListInfo's equals; a
                                                // negative index means the list no longer holds that
                                                // answer, for instance after setAnswers replaced it,
                                                // and then nothing is removed.
                                                if (at >= 0) {
                                                    answers.remove(at);
                                                    QuesDetailTab1Adapter.this.notifyItemRemoved(at);
                                                }
                                            }
                                        });

                                // The dialog closes as soon as the request is sent, before any
                                // reply arrives.
                                dialog.dismiss();

                            }
                        }
                    });
                    canle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    // Back presses and outside taps do not close the dialog, so it ends only
                    // through one of its two buttons.
                    dialog.setCancelable(false);
                    dialog.show();
                    break;
            }

        }
    }
}
