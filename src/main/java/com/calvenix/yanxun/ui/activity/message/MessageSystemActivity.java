/*
 * Opens a single system message. The header comes from the MessageInfo1 object in the launching
 * intent, and the body is fetched afterwards and set as HTML. onCreate fills the header and calls
 * loadNoticeDetail, whose Observable makes the network call on the io scheduler and delivers the
 * unwrapped Message on the main thread. Its layout uses the same notice_* view ids as the notice
 * detail screen.
 */
package com.calvenix.yanxun.ui.activity.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.calvenix.yanxun.R;
import com.calvenix.yanxun.model.bean.Message;
import com.calvenix.yanxun.model.bean.MessageInfo1;
import com.calvenix.yanxun.model.bean.TopResponse;
import com.calvenix.yanxun.ui.activity.BaseActivity;
import com.calvenix.yanxun.util.Constants;
import com.calvenix.yanxun.util.DateUtils;
import com.calvenix.yanxun.util.NetworkUtils;
import com.calvenix.yanxun.util.RetrofitClient;
import com.calvenix.yanxun.util.SpUtils;
import com.calvenix.yanxun.util.StatusBarUtil;
import com.calvenix.yanxun.util.ToastUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Shows one system message passed in the "messageInfo1" extra, then loads its body with
 * message/info type "2". Opening it is what marks the message read on the server; the list only
 * greys the row in memory.
 */
public class MessageSystemActivity extends BaseActivity {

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
    private MessageInfo1 messageInfo;
    private String token;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_system);
        StatusBarUtil.setStatusBar(this);
        ButterKnife.inject(this);
        commomIvTitle.setText("系统消息");
        token = SpUtils.getString(this, Constants.KEY_TOKEN, "");
        // The extra key and type differ from the notice screens: here they are "messageInfo1" and
        // MessageInfo1. Launching with another key leaves messageInfo null, and the next line then
        // throws.
        messageInfo = (MessageInfo1) getIntent().getSerializableExtra("messageInfo1");
        noticeTitle.setText(messageInfo.getTitle());
        // posttime is stored as a string and parsed to a long for DateUtils. A non-numeric value
        // ends onCreate with NumberFormatException.
        noticeTime.setText(DateUtils.formatDateTime(Long.parseLong(messageInfo.getPosttime())));
        noticeTissue.setText(messageInfo.getFrom());
        loadNoticeDetail();
    }

    /**
     * A system message has no source code, so "from" is sent empty.
     */
    private void loadNoticeDetail() {
        // Type "2" selects the system-message variant of the same info call that the notice
        // screens make with type "1".
        RetrofitClient.getInstance().getApiService().fetchMessageInfo(token, messageInfo.getId(), "2", "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<TopResponse<Message>, Observable<Message>>() {
                    @Override
                    public Observable<Message> call(TopResponse<Message> response) {
                        // Status "200" passes getData on, and a null Message from it is skipped in
                        // onNext. Any other status becomes an error whose message is the server's
                        // info text.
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
                        if (NetworkUtils.isNetworkAvailable(MessageSystemActivity.this)) {
                            ToastUtils.showToast(e.getMessage());
                        } else {
                            ToastUtils.showToast("网络不可用，请检查网络！");
                        }
                    }

                    @Override
                    public void onNext(Message message) {
                        if (message != null) {
                            // Content arrives as HTML markup and is rendered as styled text, so
                            // its tags are interpreted rather than shown.
                            noticeContent.setText(Html.fromHtml(message.getContent()));
                        }
                    }
                });
    }

    @OnClick(R.id.commom_iv_back)
    public void onViewClicked() {
        finish();
    }
}
