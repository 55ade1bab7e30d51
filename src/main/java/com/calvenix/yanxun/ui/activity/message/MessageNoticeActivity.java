/*
 * Displays one notice: the header comes from a MessageInfo passed in the intent, and the body and
 * attachments come from a follow-up detail request. onCreate fills the title, time and sender,
 * then calls loadNoticeDetail. That request's result sets the HTML content and hands the
 * attachment list to AttachAdapter. Each attachment row shows the file name, and tapping it opens
 * an image gallery, a document viewer or a toast, depending on the file extension.
 */
package com.calvenix.yanxun.ui.activity.message;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.calvenix.yanxun.R;
import com.calvenix.yanxun.model.bean.AnswerAdjunctInfo;
import com.calvenix.yanxun.model.bean.Message;
import com.calvenix.yanxun.model.bean.MessageInfo;
import com.calvenix.yanxun.model.bean.TopResponse;
import com.calvenix.yanxun.ui.activity.BaseActivity;
import com.calvenix.yanxun.ui.activity.question.QuesFileDocActivity;
import com.calvenix.yanxun.ui.activity.question.QuesImageActivity;
import com.calvenix.yanxun.ui.adapter.BaseViewHolder;
import com.calvenix.yanxun.util.Constants;
import com.calvenix.yanxun.util.DateUtils;
import com.calvenix.yanxun.util.NetworkUtils;
import com.calvenix.yanxun.util.RetrofitClient;
import com.calvenix.yanxun.util.SpUtils;
import com.calvenix.yanxun.util.StatusBarUtil;
import com.calvenix.yanxun.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MessageNoticeActivity extends BaseActivity {

    @InjectView(R.id.commom_iv_back)
    ImageView commomIvBack;
    @InjectView(R.id.commom_iv_title)
    TextView commomIvTitle;
    @InjectView(R.id.notice_title)
    TextView noticeTitle;
    @InjectView(R.id.notice_time)
    TextView noticeTime;
    @InjectView(R.id.notice_tissue)
    TextView noticeTissue;
    @InjectView(R.id.notice_content)
    TextView noticeContent;
    @InjectView(R.id.listview)
    RecyclerView listview;
    /**
     * Supplied by the caller under the "messageInfo" extra; its id and source key the detail
     * request.
     */
    private MessageInfo messageInfo;
    private String token;
    private AttachAdapter attachAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messagenotice);
        StatusBarUtil.setStatusBar(this);
        // Injection runs after setContentView so the annotated views can be found in the inflated
        // layout.
        ButterKnife.inject(this);
        commomIvTitle.setText("通知公告");
        token = SpUtils.getString(this, Constants.KEY_TOKEN, "");
        // The extra must be present, and posttime must be a numeric string, because it is parsed
        // as a long before DateUtils formats it.
        messageInfo = (MessageInfo) getIntent().getSerializableExtra("messageInfo");
        noticeTitle.setText(messageInfo.getTitle());
        noticeTime.setText(DateUtils.formatDateTime(Long.parseLong(messageInfo.getPosttime())));
        noticeTissue.setText(messageInfo.getFrom());
        listview.setLayoutManager(new LinearLayoutManager(this));
        attachAdapter = new AttachAdapter();
        listview.setFocusable(false);
        listview.setAdapter(attachAdapter);

        loadNoticeDetail();

    }

    /**
     * Requests the full notice by id, with "1" and the item's source. A failure only shows a
     * toast, leaving the header fields from the intent on screen.
     */
    private void loadNoticeDetail() {
        RetrofitClient.getInstance().getApiService().fetchMessageInfo(token, messageInfo.getId(), "1", messageInfo.getSource())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<TopResponse<Message>, Observable<Message>>() {
                    @Override
                    public Observable<Message> call(TopResponse<Message> response) {
                        return unwrapResponse(response);
                    }

                    public Observable<Message> unwrapResponse(TopResponse<Message> response) {
                        // Any status other than "200" becomes an error whose message is the
                        // server's info text.
                        if ("200".equals(response.getStatus())) {
                            return Observable.just(response.getData());
                        } else {
                            return Observable.error(new Throwable(response.getInfo()));
                        }
                    }
                })
                .subscribe(new Subscriber<Message>() {
                    @Override
                    public void onCompleted() {
                        
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (NetworkUtils.isNetworkAvailable(MessageNoticeActivity.this)) {
                            ToastUtils.showToast(e.getMessage());
                        } else {
                            ToastUtils.showToast("网络不可用，请检查网络！");
                        }
                    }

                    @Override
                    public void onNext(Message message) {
                        showDetail(message);
                    }

                    public void showDetail(Message message) {
                        // A null payload leaves the content and the attachment list unchanged.
                        if (message != null) {
                            noticeContent.setText(Html.fromHtml(message.getContent()));
                            attachAdapter.setAttachments(message.getAttach());
                        }
                    }
                });
    }

    @OnClick(R.id.commom_iv_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Lists attachment names as plain TextViews built in code; clicking a row opens a viewer
     * chosen by file extension.
     */
    class AttachAdapter extends RecyclerView.Adapter {

        private List<AnswerAdjunctInfo> attachments = new ArrayList<>();
        /**
         * Rebuilt on every click from all attachments, so the image viewer receives every image
         * attachment, not only the tapped one.
         */
        private ArrayList<AnswerAdjunctInfo> imageAttachments = new ArrayList<>();

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((BaseViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
            return new AttachViewHolder(new TextView(parent.getContext()));
        }

        public void bindHolder(BaseViewHolder holder, int position) {
            ((AttachViewHolder) holder).bind(position);
        }

        @Override
        public int getItemCount() {
            // setAttachments can store null from the response, which counts as an empty list.
            return attachments == null ? 0 : attachments.size();
        }

        public void setAttachments(List<AnswerAdjunctInfo> attachments) {
            this.attachments = attachments;
            notifyDataSetChanged();
        }

        class AttachViewHolder extends BaseViewHolder implements View.OnClickListener {


            /**
             * Position captured at bind time; the click handler uses it to pick the attachment,
             * and rebinding a recycled holder updates it.
             */
            private int position;
            private TextView textView;

            public AttachViewHolder(View view) {
                super(view);
                view.setOnClickListener(this);
                textView = (TextView) view;
            }

            public void bind(int position) {
                this.position = position;
                // Styling is applied on every bind because the rows have no layout resource.
                textView.setTextColor(Color.parseColor("#55B0FF"));
                textView.setTextSize(15);
                textView.setPadding(0, 6, 6, 6);
                textView.setText(attachments.get(position).getRealname());
            }

            @Override
            public void onClick(View v) {
                // 收集全部图片附件，供图片浏览页使用
                imageAttachments.clear();
                for (AnswerAdjunctInfo attachment : attachments) {
                    String realname = attachment.getRealname();
                    // The extension is the text after the last dot. A name without a dot gives
                    // index 0, so the whole name is used, and "a.b.PNG" gives "PNG".
                    String extension = realname.substring(realname.lastIndexOf(".") + 1, realname.length());
                    // Only all-lowercase or all-uppercase png, jpg and jpeg count as images;
                    // "Photo.Jpg" does not.
                    if ("png".equals(extension) || "PNG".equals(extension) || "jpg".equals(extension) || "JPG".equals(extension) || "jpeg".equals(extension) || "JPEG".equals(extension)) {
                        imageAttachments.add(attachment);
                    }
                }
                AnswerAdjunctInfo answerAdjunctInfo = attachments.get(position);
                String realname = answerAdjunctInfo.getRealname();
                String extension = realname.substring(realname.lastIndexOf(".") + 1, realname.length());
                // Images open QuesImageActivity with the full image list under "url"; lowercase
                // doc and docx open QuesFileDocActivity with just this attachment; any other
                // extension shows a toast naming it.
                if ("png".equals(extension) || "PNG".equals(extension) || "jpg".equals(extension) || "JPG".equals(extension) || "jpeg".equals(extension) || "JPEG".equals(extension)) {
                    Intent intent = new Intent(v.getContext(), QuesImageActivity.class);
                    intent.putExtra("url", imageAttachments);
                    v.getContext().startActivity(intent);
                } else if ("doc".equals(extension)) {
                    Intent intent = new Intent(v.getContext(), QuesFileDocActivity.class);
                    intent.putExtra("url", answerAdjunctInfo);
                    v.getContext().startActivity(intent);
                } else if ("docx".equals(extension)) {
                    Intent intent = new Intent(v.getContext(), QuesFileDocActivity.class);
                    intent.putExtra("url", answerAdjunctInfo);
                    v.getContext().startActivity(intent);
                } else {
                    ToastUtils.showToast("暂不支持" + extension + "格式附件的查看,请到PC端查看。");
                }
            }
        }
    }
}
