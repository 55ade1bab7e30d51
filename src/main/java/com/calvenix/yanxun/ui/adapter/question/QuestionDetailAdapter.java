/*
 * Fills a two-kind list for one post: row 0 is a header showing the post's author, title, content,
 * counts, attachments and two tab labels, and each later row shows one reply with its own
 * attachments. The caller passes one of three post types to the constructor, then feeds data
 * through setAttachList, setReplyList or appendReplies, each of which refreshes the rows. Header
 * tab clicks are posted on the default EventBus, and attachment clicks open an image screen or a
 * document screen. Deleting one's own reply removes it from replyList and then sends a request
 * through RetrofitClient.
 */
package com.calvenix.yanxun.ui.adapter.question;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvenix.yanxun.R;
import com.calvenix.yanxun.ui.adapter.BaseViewHolder;
import com.calvenix.yanxun.util.Constants;
import com.calvenix.yanxun.util.DateUtils;
import com.calvenix.yanxun.util.DensityUtil;
import com.calvenix.yanxun.util.NetworkUtils;
import com.calvenix.yanxun.util.RetrofitClient;
import com.calvenix.yanxun.util.SpUtils;
import com.calvenix.yanxun.util.ToastUtils;
import com.calvenix.yanxun.config.RmyhApplication;
import com.calvenix.yanxun.model.bean.AnswerAdjunctInfo;
import com.calvenix.yanxun.model.bean.AnswerListInfo;
import com.calvenix.yanxun.model.bean.AnswerReplyInfo;
import com.calvenix.yanxun.model.bean.AnswersBean;
import com.calvenix.yanxun.model.bean.EventBusMsgInfo;
import com.calvenix.yanxun.model.bean.MyQuestionList;
import com.calvenix.yanxun.model.bean.TopResponse;
import com.calvenix.yanxun.ui.activity.question.QuesDetailActivity;
import com.calvenix.yanxun.ui.activity.question.QuesFileDocActivity;
import com.calvenix.yanxun.ui.activity.question.QuesImageActivity;
import com.calvenix.yanxun.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.functions.Func1;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class QuestionDetailAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Read by every header bind; when true, the two tab labels go back to their starting colors.
     * Only setReplyList sets it, and appendReplies passes true when it replaces an empty list.
     */
    private boolean hasTabReset;
    private Activity activity;
    private String type;
    /**
     * Set by setReplyList and flipped back to false by the first reply row that shows the empty
     * placeholder, so the placeholder is shown at most once per setReplyList call.
     */
    private boolean hasReplyData;
    /**
     * After construction exactly one of these three is non-null, and bindData tests them in this
     * order.
     */
    private AnswerListInfo answerListInfo;
    private MyQuestionList questionList;
    private AnswersBean answersBean;
    /**
     * Copied from the post in the constructor and sent with each delete request.
     */
    private String from;

    /**
     * Starts empty rather than null, so getItemCount counts the header row even before
     * setAttachList is called; a null list drops the header from the count.
     */
    private List<AnswerAdjunctInfo> attachList = new ArrayList<>();
    /**
     * Replies for rows 1 onward: row n shows element n - 1. setReplyList stores the caller's list
     * itself, and appendReplies and deletion change it in place.
     */
    private List<AnswerReplyInfo> replyList = new ArrayList<>();

    /**
     * The entity's runtime type picks the field. Any object that is neither AnswerListInfo nor
     * MyQuestionList is cast to AnswersBean, so another type fails with ClassCastException and a
     * null entity fails on getFrom.
     */
    public QuestionDetailAdapter(Object entity, QuesDetailActivity activity, String type) {
        this.activity = activity;
        this.type = type;
        if (entity instanceof AnswerListInfo) {
            this.answerListInfo = (AnswerListInfo) entity;
            this.from =answerListInfo.getFrom();
        } else if(entity instanceof MyQuestionList){
            this.questionList = (MyQuestionList) entity;
            this.from = questionList.getFrom();
        }else {
            this.answersBean = (AnswersBean) entity;
            this.from = answersBean.getFrom();
        }
    }
    /**
     * View type 0 gets the header layout; every other type gets the reply layout.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder = null;
        switch (viewType) {
            case 0:
                // attachToRoot is false because RecyclerView adds each row to the parent itself;
                // the parent is still passed so its layout params apply.
                baseViewHolder = new HeadViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.calvenix.yanxun.R.layout.quesdetailactivity_rv_tab1, parent, false));
                break;
            default:
                baseViewHolder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.calvenix.yanxun.R.layout.quesdetailactivity_rv_tab2_item, parent, false));

        }
        return baseViewHolder;
    }

    /**
     * Header holders take the adapter's current attachList, while reply holders look up their
     * reply from the position themselves.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof HeadViewHolder) {
            ((HeadViewHolder) holder).bindData(attachList);
        } else {
            ((ViewHolder) holder).bind(position);
        }
    }

    @Override
    public int getItemCount() {
        // One header row when attachList is non-null, plus one row per reply. Example: attachList
        // set and 3 replies gives 4 rows, with row 0 the header and rows 1 to 3 showing replies 0
        // to 2.
        int count = 0;
        count += attachList == null ? 0 : 1;
        count += replyList == null || replyList.size() == 0 ? 0 : replyList.size();
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends on position alone: row 0 is type 0, the header, and every later row is
        // type 1.
        return position == 0 ? 0 : 1;
    }

    /**
     * Keeps the given list object and rebinds all rows, so the header builds a new attachment
     * adapter from it.
     */
    public void setAttachList(List<AnswerAdjunctInfo> list) {
        this.attachList = list;
        notifyDataSetChanged();
    }

    /**
     * Stores the list itself, records whether the header tabs should reset on the next bind, and
     * marks that reply data has arrived so an empty set can show the placeholder once.
     */
    public void setReplyList(List<AnswerReplyInfo> list, boolean hasTabReset) {
        this.replyList = list;
        this.hasTabReset = hasTabReset;
        hasReplyData = true;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list; changes made through it reach the screen only after a notify call, as
     * appendReplies does.
     */
    public List<AnswerReplyInfo> getReplyList() {
        return replyList;
    }


    /**
     * Header row: shows the post fields, its attachment names in a nested list, and two tab labels
     * whose colors swap on click.
     */
    class HeadViewHolder extends BaseViewHolder implements View.OnClickListener {
        @InjectView(com.calvenix.yanxun.R.id.quesactivity_rv_tab1_icon)
        SimpleDraweeView quesactivityRvTab1Icon;
        @InjectView(com.calvenix.yanxun.R.id.quesactivity_rv_tab1_name)
        TextView quesactivityRvTab1Name;
        @InjectView(com.calvenix.yanxun.R.id.quesactivity_rv_tab1_identity)
        TextView quesactivityRvTab1Identity;
        @InjectView(com.calvenix.yanxun.R.id.quesactivity_rv_tab1_time)
        TextView quesactivityRvTab1Time;
        @InjectView(com.calvenix.yanxun.R.id.quesactivity_rv_tab1_title)
        TextView quesactivityRvTab1Title;
        @InjectView(com.calvenix.yanxun.R.id.quesactivity_rv_tab1_introduce)
        TextView quesactivityRvTab1Introduce;
        @InjectView(com.calvenix.yanxun.R.id.quesactivity_rv_tab1_scan)
        TextView quesactivityRvTab1Scan;
        @InjectView(com.calvenix.yanxun.R.id.quesactivity_rv_tab1_common)
        TextView quesactivityRvTab1Common;
        @InjectView(com.calvenix.yanxun.R.id.quesdetailactivity_tab1_listview)
        RecyclerView quesdetailactivityTab1Listview;
        @InjectView(com.calvenix.yanxun.R.id.quesactivity_rv_tab1_total)
        TextView quesactivityRvTab1Total;
        @InjectView(com.calvenix.yanxun.R.id.quesactivity_rv_tab1_goodCommom)
        TextView quesactivityRvTab1GoodCommom;
        @InjectView(com.calvenix.yanxun.R.id.view)
        View view;

        private List<AnswerAdjunctInfo> attachList;

        /**
         * Injects the views first, since the next lines use them. The total tab starts with the
         * color that a click on it assigns, and both tabs send their clicks to onClick.
         */
        HeadViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            quesactivityRvTab1Total.setTextColor(Color.parseColor("#6DAB6F"));
            quesactivityRvTab1GoodCommom.setTextColor(Color.parseColor("#999999"));
            quesactivityRvTab1Total.setOnClickListener(this);
            quesactivityRvTab1GoodCommom.setOnClickListener(this);
        }

        /**
         * Rebuilds every header view from whichever entity the adapter holds, then hands list to a
         * fresh HeadAttachAdapter. Each of the three branches passes posttime to Long.parseLong,
         * so a posttime that is not a decimal number makes the bind throw NumberFormatException.
         */
        public void bindData(List<AnswerAdjunctInfo> list) {
            // Resets the tab colors only when the last setReplyList asked for it; otherwise the
            // colors chosen by the last click stay.
            if (hasTabReset) {
                quesactivityRvTab1Total.setTextColor(Color.parseColor("#6DAB6F"));
                quesactivityRvTab1GoodCommom.setTextColor(Color.parseColor("#999999"));
            }
            this.attachList = list;
            SpannableStringBuilder builder = null;
            // ImageSpan draws its Drawable at the Drawable's bounds, so both icons get a 20 dp
            // square, converted to pixels by DensityUtil.dip2px.
            final Drawable drawableEssence = activity.getResources().getDrawable(com.calvenix.yanxun.R.mipmap.iconjing);
            drawableEssence.setBounds(0, 0, DensityUtil.dip2px(activity, 20.0F), DensityUtil.dip2px(activity, 20.0F));
            Drawable drawableTop = activity.getResources().getDrawable(com.calvenix.yanxun.R.mipmap.iconding);
            drawableTop.setBounds(0, 0, DensityUtil.dip2px(activity, 20.0F), DensityUtil.dip2px(activity, 20.0F));

            if (answerListInfo != null) {
                quesactivityRvTab1Icon.setImageURI(answerListInfo.getUphoto()); // 头像
                quesactivityRvTab1Name.setText(answerListInfo.getUname());//姓名
                builder = new SpannableStringBuilder();
                if ("Y".equals(answerListInfo.getIsEssence())) {//判断精华的逻辑
                    if ("1".equals(answerListInfo.getIsTop())) {//精华+置顶
                        // Essence and top both: " . ." is appended and each dot is covered by an
                        // icon span. For the name "Q" the text is "Q . ." of length 5, so the
                        // essence icon covers index 2 and the top icon covers index 4.
                        builder.append(answerListInfo.getName() + " . .");
                        ImageSpan span = new ImageSpan(drawableEssence);
                        ImageSpan spanTop = new ImageSpan(drawableTop);
                        builder.setSpan(span, builder.length() - 3, builder.length() - 2, SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
                        builder.setSpan(spanTop, builder.length() - 1, builder.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
                        quesactivityRvTab1Title.setText(builder);
                    } else {//精华
                        // One marker: for "Q" the text is "Q ." of length 3, and the span covers
                        // index 2, the dot.
                        builder.append(answerListInfo.getName() + " .");
                        ImageSpan span = new ImageSpan(drawableEssence);
                        builder.setSpan(span, builder.length() - 1, builder.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
                        quesactivityRvTab1Title.setText(builder);
                    }
                } else {
                    //判断置顶逻辑
                    if ("1".equals(answerListInfo.getIsTop())) {//置顶
                        builder.append(answerListInfo.getName() + " .");
                        ImageSpan span = new ImageSpan(drawableTop);
                        builder.setSpan(span, builder.length() - 1, builder.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
                        quesactivityRvTab1Title.setText(builder);
                    } else {//普通
                        quesactivityRvTab1Title.setText(answerListInfo.getName());
                    }
                }
                quesactivityRvTab1Time.setText(DateUtils.formatTime(Long.parseLong(answerListInfo.getPosttime())));

                // Content is parsed as HTML, so tags in it render as formatting instead of showing
                // as text.
                quesactivityRvTab1Introduce.setText(Html.fromHtml(answerListInfo.getContent()));//提问内容
                quesactivityRvTab1Scan.setText("浏览" + answerListInfo.getClicks() + "次");//浏览次数
                quesactivityRvTab1Common.setText(answerListInfo.getReview());//评论数
                // For source "3" only identity "5" gets a label and every other code clears the
                // text; other sources map codes 1 to 5 to a label each.
                if ("3".equals(answerListInfo.getFrom())) {
                    if ("5".equals(answerListInfo.getIdentity())) {
                        quesactivityRvTab1Identity.setText("(辅导老师)");//用户身份
                    } else {
                        quesactivityRvTab1Identity.setText("");//用户身份
                    }
                } else {
                    // A null identity or an unmatched code leaves the old text, which a recycled
                    // view may still be showing.
                    switch (String.valueOf(answerListInfo.getIdentity())) {
                        case "1":
                            quesactivityRvTab1Identity.setText("(版主)");//用户身份
                            break;
                        case "2":
                            quesactivityRvTab1Identity.setText("(坊主)");//用户身份
                            break;
                        case "3":
                            quesactivityRvTab1Identity.setText("(组长)");//用户身份
                            break;
                        case "4":
                            quesactivityRvTab1Identity.setText("(学员)");//用户身份
                            break;
                        case "5":
                            quesactivityRvTab1Identity.setText("(辅导老师)");//用户身份
                            break;
                    }
                }
                // Visibility is set in both cases, so a reused header never keeps the tab state of
                // an earlier post.
                if ("3".equals(answerListInfo.getFrom())) {
                    quesactivityRvTab1GoodCommom.setVisibility(View.GONE);
                    view.setVisibility(View.GONE);
                } else {
                    quesactivityRvTab1GoodCommom.setVisibility(View.VISIBLE);
                    view.setVisibility(View.VISIBLE);
                }
            } else if (questionList != null) {
                quesactivityRvTab1Icon.setImageURI(questionList.getUphoto()); // 头像
                quesactivityRvTab1Name.setText(questionList.getUname());//姓名
                builder = new SpannableStringBuilder();
                if ("Y".equals(questionList.getIsEssence())) {//判断精华的逻辑
                    if ("1".equals(questionList.getIsTop())) {//精华+置顶
                        builder.append(questionList.getName() + " . .");
                        ImageSpan span = new ImageSpan(drawableEssence);
                        ImageSpan spanTop = new ImageSpan(drawableTop);
                        builder.setSpan(span, builder.length() - 3, builder.length() - 2, SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
                        builder.setSpan(spanTop, builder.length() - 1, builder.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
                        quesactivityRvTab1Title.setText(builder);
                    } else {//精华
                        builder.append(questionList.getName() + " .");
                        ImageSpan span = new ImageSpan(drawableEssence);
                        builder.setSpan(span, builder.length() - 1, builder.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
                        quesactivityRvTab1Title.setText(builder);

                    }
                } else {
                    //判断置顶逻辑
                    if ("1".equals(questionList.getIsTop())) {//置顶
                        builder.append(questionList.getName() + " .");
                        ImageSpan span = new ImageSpan(drawableTop);
                        builder.setSpan(span, builder.length() - 1, builder.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
                        quesactivityRvTab1Title.setText(builder);
                    } else {//普通
                        quesactivityRvTab1Title.setText(questionList.getName());
                    }
                }
                quesactivityRvTab1Time.setText(DateUtils.formatTime(Long.parseLong(questionList.getPosttime())));

                quesactivityRvTab1Introduce.setText(Html.fromHtml(questionList.getContent()));//提问内容
                quesactivityRvTab1Scan.setText("浏览" + questionList.getClicks() + "次");//浏览次数
                quesactivityRvTab1Common.setText(questionList.getReview());//评论数
                if ("3".equals(questionList.getFrom())) {
                    if ("5".equals(questionList.getIdentity())) {
                        quesactivityRvTab1Identity.setText("(辅导老师)");//用户身份
                    } else {
                        quesactivityRvTab1Identity.setText("");//用户身份
                    }
                } else {
                    // A null identity leaves the text as it was.
                    if (questionList.getIdentity() != null) {
                        // The null check above is needed because a switch on a null String throws
                        // NullPointerException; the other two branches avoid it with
                        // String.valueOf, which turns null into "null".
                        switch (questionList.getIdentity()) {
                            case "1":
                                quesactivityRvTab1Identity.setText("(版主)");//用户身份
                                break;
                            case "2":
                                quesactivityRvTab1Identity.setText("(坊主)");//用户身份
                                break;
                            case "3":
                                quesactivityRvTab1Identity.setText("(组长)");//用户身份
                                break;
                            case "4":
                                quesactivityRvTab1Identity.setText("(学员)");//用户身份
                                break;
                            case "5":
                                quesactivityRvTab1Identity.setText("(辅导老师)");//用户身份
                                break;
                        }
                    }
                }
                if ("3".equals(questionList.getFrom())) {
                    quesactivityRvTab1GoodCommom.setVisibility(View.GONE);
                    view.setVisibility(View.GONE);
                } else {
                    quesactivityRvTab1GoodCommom.setVisibility(View.VISIBLE);
                    view.setVisibility(View.VISIBLE);
                }
            } else {
                quesactivityRvTab1Icon.setImageURI(answersBean.getUphoto()); // 头像
                quesactivityRvTab1Name.setText(answersBean.getUname());//姓名
                // The plain name first; an essence answer then gets its icon.
                quesactivityRvTab1Title.setText(answersBean.getName());
                // This post type has no top flag, so only the essence marker can appear; for "Q"
                // the text is "Q ." with the icon at index 2.
                builder = new SpannableStringBuilder();
                if ("Y".equals(answersBean.getIsEssence())) {//判断精华的逻辑
                    builder.append(answersBean.getName() + " .");
                    ImageSpan span = new ImageSpan(drawableEssence);
                    builder.setSpan(span, builder.length() - 1, builder.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
                    quesactivityRvTab1Title.setText(builder);
                } else {
                    quesactivityRvTab1Title.setText(answersBean.getName());
                }
                quesactivityRvTab1Time.setText(DateUtils.formatTime(Long.parseLong(answersBean.getPosttime())));

                quesactivityRvTab1Introduce.setText(Html.fromHtml(answersBean.getContent()));//提问内容
                quesactivityRvTab1Scan.setText("浏览" + answersBean.getClicks() + "次");//浏览次数
                quesactivityRvTab1Common.setText(answersBean.getReview());//评论数
                if ("3".equals(answersBean.getFrom())) {
                    if ("5".equals(answersBean.getIdentity())) {
                        quesactivityRvTab1Identity.setText("(辅导老师)");//用户身份
                    } else {
                        quesactivityRvTab1Identity.setText("");//用户身份
                    }
                } else {
                    // String.valueOf makes a null identity the text "null", which matches no case,
                    // so the label keeps its previous text.
                    switch (String.valueOf(answersBean.getIdentity())) {
                        case "1":
                            quesactivityRvTab1Identity.setText("(版主)");//用户身份
                            break;
                        case "2":
                            quesactivityRvTab1Identity.setText("(坊主)");//用户身份
                            break;
                        case "3":
                            quesactivityRvTab1Identity.setText("(组长)");//用户身份
                            break;
                        case "4":
                            quesactivityRvTab1Identity.setText("(学员)");//用户身份
                            break;
                        case "5":
                            quesactivityRvTab1Identity.setText("(辅导老师)");//用户身份
                            break;
                    }
                }
                if ("3".equals(answersBean.getFrom())) {
                    quesactivityRvTab1GoodCommom.setVisibility(View.GONE);
                    view.setVisibility(View.GONE);
                } else {
                    quesactivityRvTab1GoodCommom.setVisibility(View.VISIBLE);
                    view.setVisibility(View.VISIBLE);
                }
            }

            // A new layout manager and adapter are set on every bind, so a reused header lists
            // only the current attachments. setFocusable(false) keeps the nested list from taking
            // focus.
            quesdetailactivityTab1Listview.setLayoutManager(new LinearLayoutManager(quesdetailactivityTab1Listview.getContext()));
            HeadAttachAdapter headAttachadapter = new HeadAttachAdapter();
            quesdetailactivityTab1Listview.setFocusable(false);
            headAttachadapter.setItems(list);
            quesdetailactivityTab1Listview.setAdapter(headAttachadapter);
        }

        /**
         * Each tab click swaps the two colors and posts an EventBusMsgInfo on the default bus, 0
         * for the total tab and 1 for the other. The adapter changes no data here; subscribers
         * decide what to load.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.quesactivity_rv_tab1_total://总评论的点击：
                    quesactivityRvTab1Total.setTextColor(Color.parseColor("#6DAB6F"));
                    quesactivityRvTab1GoodCommom.setTextColor(Color.parseColor("#999999"));
                    EventBus.getDefault().post(new EventBusMsgInfo(0));
                    break;
                case R.id.quesactivity_rv_tab1_goodCommom://好评的点击：
                    quesactivityRvTab1Total.setTextColor(Color.parseColor("#999999"));
                    quesactivityRvTab1GoodCommom.setTextColor(Color.parseColor("#6DAB6F"));
                    EventBus.getDefault().post(new EventBusMsgInfo(1));
                    break;
            }
        }

        /**
         * Lists the header's attachments as plain TextViews built in code, one row per file name.
         */
        class HeadAttachAdapter extends RecyclerView.Adapter<BaseViewHolder> {
            /**
             * Rebuilt on every click from all items, then sent whole to the image screen.
             */
            private ArrayList<AnswerAdjunctInfo> selectedImages = new ArrayList<>();
            private List<AnswerAdjunctInfo> items = new ArrayList<>();

            @Override
            public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new HeadAttachHolder(new TextView(parent.getContext()));
            }

            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position) {
                ((HeadAttachHolder) holder).bind(position);
            }

            @Override
            public int getItemCount() {
                return items.size();
            }

            /**
             * Keeps the given list itself and rebinds all attachment rows.
             */
            public void setItems(List<AnswerAdjunctInfo> items) {
                this.items = items;
                notifyDataSetChanged();
            }

            class HeadAttachHolder extends BaseViewHolder implements View.OnClickListener {
                private TextView textView;
                /**
                 * Position captured at bind time; onClick uses it to find the clicked attachment.
                 */
                private int position;

                public HeadAttachHolder(View view) {
                    super(view);
                    view.setOnClickListener(this);
                    textView = (TextView) view;
                }

                /**
                 * Styles the row on every bind: 12 sp text, since the one-argument setTextSize
                 * uses sp, and padding in pixels. The text is the file's real name.
                 */
                public void bind(int position) {
                    this.position = position;
                    textView.setTextColor(Color.parseColor("#6DAB6F"));
                    textView.setTextSize(12);
                    textView.setPadding(0, 6, 6, 6);
                    textView.setText(items.get(position).getRealname());
                }

                @Override
                public void onClick(View v) {
                    // Two passes: first collect every image attachment, then act on the clicked
                    // one. The extension is the text after the last dot, compared
                    // case-sensitively: "a.b.JPG" gives "JPG", an image; "x.Jpg" gives "Jpg",
                    // which matches nothing and shows the toast. A name with no dot yields the
                    // whole name, since lastIndexOf returns -1.
                    selectedImages.clear();
                    for (AnswerAdjunctInfo fileBean : items) {
                        String fileName = fileBean.getRealname();
                        String extension = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
                        if (extension.equals("png") || extension.equals("PNG") || extension.equals("jpg") || extension.equals("JPG") || extension.equals("jpeg") || extension.equals("JPEG")) {
                            selectedImages.add(fileBean);
                        }
                    }

                    AnswerAdjunctInfo fileBean = items.get(position);
                    String fileName = fileBean.getRealname();
                    String extension = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
                    // An image click opens the image screen with all image attachments, not only
                    // the clicked one; doc and docx open the document screen with this one file.
                    if (extension.equals("png") || extension.equals("PNG") || extension.equals("jpg") || extension.equals("JPG") || extension.equals("jpeg") || extension.equals("JPEG")) {
                        Intent intent = new Intent(v.getContext(), QuesImageActivity.class);
                        intent.putExtra("url", selectedImages);
                        v.getContext().startActivity(intent);
                    } else if (extension.equals("doc")) {
                        Intent intent = new Intent(v.getContext(), QuesFileDocActivity.class);
                        intent.putExtra("url", fileBean);
                        v.getContext().startActivity(intent);
                    } else if (extension.equals("docx")) {
                        Intent intent = new Intent(v.getContext(), QuesFileDocActivity.class);
                        intent.putExtra("url", fileBean);
                        v.getContext().startActivity(intent);
                    } else {
                        ToastUtils.showToast("暂不支持" + extension + "格式附件的查看,请到PC端查看。");
                    }
                }
            }
        }
    }

    /**
     * Reply row for positions 1 onward: shows one reply, its identity badge, a delete button for
     * the user's own replies, and a nested attachment list.
     */
    class ViewHolder extends BaseViewHolder implements View.OnClickListener {
        @InjectView(com.calvenix.yanxun.R.id.quesdetialactivity_rv_tab2_icon)
        SimpleDraweeView quesdetialactivityRvTab2Icon;
        @InjectView(com.calvenix.yanxun.R.id.quesdetialactivity_rv_tab2_name)
        TextView quesdetialactivityRvTab2Name;
        @InjectView(com.calvenix.yanxun.R.id.quesdetialactivity_rv_tab2_content)
        TextView quesdetialactivityRvTab2Content;
        @InjectView(com.calvenix.yanxun.R.id.quesdetialactivity_rv_tab2_time)
        TextView quesdetialactivityRvTab2Time;
        @InjectView(com.calvenix.yanxun.R.id.quesdetialactivity_rv_tab2_banzhu)
        TextView quesdetialactivityRvTab2Banzhu;
        @InjectView(com.calvenix.yanxun.R.id.quesdetialactivity_rv_tab2_del)
        TextView quesdetialactivityRvTab2Del;
        @InjectView(com.calvenix.yanxun.R.id.quesdetailactivity_tab1_listview)
        RecyclerView quesdetailactivityTab1Listview;
        @InjectView(com.calvenix.yanxun.R.id.quesdetialactivity_rv_tab2_rl)
        RelativeLayout quesdetialactivityRvTab2Rl;
        @InjectView(com.calvenix.yanxun.R.id.nullContent)
        TextView nullContent;

        /**
         * Reply last bound to this row; the delete flow reads it again.
         */
        private AnswerReplyInfo replyInfo;
        /**
         * Stored at bind time; the delete flow reads getAdapterPosition instead.
         */
        private int position;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        /**
         * With replies, this shows the reply at position - 1 and hides the placeholder; with an
         * empty list it shows the placeholder only while hasReplyData is set.
         */
        public void bind(int position) {
            this.position = position;
            if (replyList.size() > 0) {
                nullContent.setVisibility(View.GONE);
                quesdetialactivityRvTab2Rl.setVisibility(View.VISIBLE);
                // Row 0 is the header, so position 1 maps to replyList index 0.
                replyInfo = replyList.get(position - 1);
                quesdetialactivityRvTab2Icon.setImageURI(replyInfo.getPhoto());
                quesdetialactivityRvTab2Name.setText(replyInfo.getUname());
                quesdetialactivityRvTab2Content.setText(Html.fromHtml(replyInfo.getContent()));
                quesdetialactivityRvTab2Time.setText(DateUtils.formatTime(Long.parseLong(replyInfo.getPosttime())));
                // Every known identity uses the same badge background. A null or unmatched code
                // leaves the badge as it was last bound.
                switch (String.valueOf(replyInfo.getIdentity())) {
                    case "1":
                        quesdetialactivityRvTab2Banzhu.setBackgroundResource(R.drawable.quesdetailactivity_banzhu_shape);
                        quesdetialactivityRvTab2Banzhu.setText("版主");
                        break;
                    case "2":
                        quesdetialactivityRvTab2Banzhu.setBackgroundResource(R.drawable.quesdetailactivity_banzhu_shape);
                        quesdetialactivityRvTab2Banzhu.setText("坊主");
                        break;
                    case "3":
                        quesdetialactivityRvTab2Banzhu.setBackgroundResource(R.drawable.quesdetailactivity_banzhu_shape);
                        quesdetialactivityRvTab2Banzhu.setText("组长");
                        break;
                    case "4":
                        quesdetialactivityRvTab2Banzhu.setBackgroundResource(R.drawable.quesdetailactivity_banzhu_shape);
                        quesdetialactivityRvTab2Banzhu.setText("学员");
                        break;
                    case "5":
                        quesdetialactivityRvTab2Banzhu.setBackgroundResource(R.drawable.quesdetailactivity_banzhu_shape);
                        quesdetialactivityRvTab2Banzhu.setText("辅导老师");
                        break;
                }
                // Visibility is set in both cases, so a reused row never keeps the button of an
                // earlier reply.
                if ("Y".equals(replyInfo.getIsMe())) {//是否是自己所属评论
                    quesdetialactivityRvTab2Del.setVisibility(View.VISIBLE);
                } else {
                    quesdetialactivityRvTab2Del.setVisibility(View.GONE);
                }
                // Setting the listener on every bind replaces the previous one; clicks go to this
                // holder's onClick.
                quesdetialactivityRvTab2Del.setOnClickListener(this);
                // A new ReplyAttachAdapter per bind wraps this reply's attachment list, which may
                // be null.
                List<AnswerAdjunctInfo> attach = replyInfo.getAttach();
                quesdetailactivityTab1Listview.setLayoutManager(new LinearLayoutManager(quesdetailactivityTab1Listview.getContext()));
                ReplyAttachAdapter attachAdapter = new ReplyAttachAdapter(attach);
                quesdetailactivityTab1Listview.setFocusable(false);
                quesdetailactivityTab1Listview.setAdapter(attachAdapter);
            } else {
                // The flag is cleared after one showing, so a later bind with an empty list leaves
                // the row as it was until setReplyList runs again.
                if (hasReplyData) {//当评论列表没有评论时的占位置符展示
                    nullContent.setVisibility(View.VISIBLE);
                    quesdetialactivityRvTab2Rl.setVisibility(View.GONE);
                    hasReplyData = !hasReplyData;
                }
            }
        }
        @Override
        public void onClick(View v) {
            // Delete opens a confirm dialog built from the dialog_play layout. The token is read
            // once here, when the dialog opens, and the confirm handler uses that value.
            switch (v.getId()) {
                case R.id.quesdetialactivity_rv_tab2_del://当该评论属于自己的时候，点击删除：
                    final String token = SpUtils.getString(v.getContext(), Constants.KEY_TOKEN, "");
                    final CustomDialog dialog = new CustomDialog(activity);
                    View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_play, null, false);
                    TextView title = (TextView) dialogView.findViewById(R.id.dialog_play_title);
                    Button confirm = (Button) dialogView.findViewById(R.id.dialog_play_confirm);
                    Button cancle = (Button) dialogView.findViewById(R.id.dialog_play_canle);

                    title.setText("您确定要删除此评论?");
                    confirm.setText("确定");
                    dialog.setCustomView(dialogView);
                    confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The request is sent only with a non-empty saved token, and only then
                            // is the reply removed from the list and the dialog dismissed. A failed
                            // request only shows a toast and does not restore the reply. replyInfo
                            // still refers to the removed reply, so its rid is the one sent.
                            if(!TextUtils.isEmpty(token)){
                                // The index is the adapter position minus 1 for the header row.
                                // Both getAdapterPosition calls give the same value because the
                                // notify comes after the removal. Example: deleting the row at
                                // position 2 removes replyList index 1 and animates row 2 away.
                                replyList.remove(ViewHolder.this.getAdapterPosition() - 1);
                                QuestionDetailAdapter.this.notifyItemRemoved(ViewHolder.this.getAdapterPosition());
                                // The request runs on the io scheduler and its result is handled
                                // on the main thread, so the toasts in onError run on the UI
                                // thread.
                                RetrofitClient.getInstance().getApiService()
                                        .deleteAnswerReview(token,replyInfo.getRid(),from)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .flatMap(new Func1<TopResponse<Object>, Observable<Object>>() {
                                            @Override
                                            public Observable<Object> call(TopResponse<Object> response) {
                                                // Status "200" passes the data on; any other status
                                                // becomes an error whose message is the server's
                                                // info text, which onError then shows.
                                                return "200".equals(response.getStatus()) ? Observable.just(response.getData()) : Observable.error(new Throwable(response.getInfo()));
                                            }
                                        }).subscribe(new Subscriber<Object>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // With a network, the toast shows the error's message,
                                        // which for a non-200 status is the server's info; without
                                        // one, a fixed network warning shows instead.
                                        if(NetworkUtils.isNetworkAvailable(RmyhApplication.getContext())){
                                            ToastUtils.showToast(e.getMessage());
                                        }else{
                                            ToastUtils.showToast("网络不可用，请检查网络！");
                                        }
                                    }

                                    @Override
                                    public void onNext(Object response) {
                                    }
                                });
                                dialog.dismiss();
                            }

                        }
                    });
                    cancle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    // With cancel turned off the buttons decide: cancel always dismisses the
                    // dialog, while confirm dismisses it only when a token was saved.
                    dialog.setCancelable(false);
                    dialog.show();
                    break;
            }
        }

        /**
         * Uses the same click rules as HeadAttachAdapter, but takes its list in the constructor,
         * counts a null list as zero rows, uses 13 sp text, and shows a shorter toast.
         */
        class ReplyAttachAdapter extends RecyclerView.Adapter<BaseViewHolder> {
            private List<AnswerAdjunctInfo> items = new ArrayList<>();
            private ArrayList<AnswerAdjunctInfo> selectedImages = new ArrayList<>();

            public ReplyAttachAdapter(List<AnswerAdjunctInfo> list) {
                items = list;
                notifyDataSetChanged();
            }


            @Override
            public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ReplyAttachHolder(new TextView(parent.getContext()));
            }


            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position) {
                ((ReplyAttachHolder) holder).bind(position);
            }

            @Override
            public int getItemCount() {
                // A reply without attachments may give a null list, which counts as zero rows
                // here.
                return items == null ? 0 : items.size();
            }

            class ReplyAttachHolder extends BaseViewHolder implements View.OnClickListener {
                private TextView textView;
                private int position;

                public ReplyAttachHolder(View itemView) {
                    super(itemView);
                    textView = (TextView) itemView;
                    itemView.setOnClickListener(this);
                }


                public void bind(int position) {
                    this.position = position;
                    textView.setTextColor(Color.parseColor("#6DAB6F"));
                    textView.setTextSize(13);
                    textView.setPadding(0, 6, 6, 6);
                    textView.setText(items.get(position).getRealname());
                }

                @Override
                public void onClick(View v) {
                    // Same two passes as the header attachments: all image attachments are
                    // collected, then the clicked one picks the screen. The extension is the text
                    // after the last dot, so "notes.DOCX" gives "DOCX", which matches neither
                    // "doc" nor "docx" and shows the toast.
                    selectedImages.clear();
                    for (AnswerAdjunctInfo fileBean : items) {
                        String fileName = fileBean.getRealname();
                        String extension = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
                        if ("png".equals(extension) || "PNG".equals(extension) || "jpg".equals(extension) || "JPG".equals(extension) || "jpeg".equals(extension) || "JPEG".equals(extension)) {
                            selectedImages.add(fileBean);
                        }
                    }


                    AnswerAdjunctInfo fileBean = items.get(position);
                    String fileName = fileBean.getRealname();
                    String extension = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
                    if ("png".equals(extension) || "PNG".equals(extension) || "jpg".equals(extension) || "JPG".equals(extension) || "jpeg".equals(extension) || "JPEG".equals(extension)) {
                        Intent intent = new Intent(v.getContext(), QuesImageActivity.class);
                        intent.putExtra("url", selectedImages);
                        v.getContext().startActivity(intent);
                    } else if ("doc".equals(extension)) {
                        Intent intent = new Intent(v.getContext(), QuesFileDocActivity.class);
                        intent.putExtra("url", fileBean);
                        v.getContext().startActivity(intent);
                    } else if ("docx".equals(extension)) {
                        Intent intent = new Intent(v.getContext(), QuesFileDocActivity.class);
                        intent.putExtra("url", fileBean);
                        v.getContext().startActivity(intent);
                    } else {
                        ToastUtils.showToast("暂不支持" + extension + "格式附件的查看");
                    }
                }
            }
        }

    }

    /**
     * Returns the list last given to setAttachList, or the empty starting list, as the same
     * object.
     */
    public List<AnswerAdjunctInfo> getAttachList() {
        return attachList;
    }

    /**
     * Null or empty input is ignored. If the current list is empty, the new replies replace it and
     * the tabs are reset. Otherwise they are added to the end of the existing list, which is the
     * caller's list passed to setReplyList. Example: 3 replies plus 2 new ones insert rows 4 and 5
     * (row 0 is the header).
     */
    public void appendReplies(List<AnswerReplyInfo> newReplies) {
        if (newReplies != null && !newReplies.isEmpty()) {
            if (replyList == null || replyList.isEmpty()) {
                setReplyList(newReplies, true);
            } else {
                getReplyList().addAll(newReplies);
                // The first new row is the size after adding, minus the added count, plus 1 for
                // the header: 5 - 2 + 1 = 4.
                notifyItemRangeInserted(replyList.size() - newReplies.size() + 1, newReplies.size());
            }
        }
    }
}
