/*
 * Feeds a RecyclerView with MessageInfo rows, inflating each row from messagefragment_item1 and
 * having its holder show the title and a formatted post time for its position. Clicking a row
 * opens one of two notice screens, chosen by the message's source, and passes the message as an
 * extra. setMessages replaces the list and addMessages extends it. bind reads the shared list
 * afresh each time a row is shown.
 */
package com.calvenix.yanxun.ui.adapter.message;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calvenix.yanxun.R;
import com.calvenix.yanxun.model.bean.MessageInfo;
import com.calvenix.yanxun.ui.activity.message.MessageNoticeActivity;
import com.calvenix.yanxun.ui.activity.message.MessageNoticeEduActivity;
import com.calvenix.yanxun.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息界面，第一个Tab中的RecyclerView的适配器
 */

public class MessageRvTab1Adapter extends RecyclerView.Adapter<MessageRvTab1Adapter.ViewHolder>{

    /**
     * Starts empty. setMessages stores the caller's list itself, and getItemCount reports zero
     * rows if that list is null.
     */
    private List<MessageInfo> messages = new ArrayList<>();

    @Override
    public MessageRvTab1Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageRvTab1Adapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.messagefragment_item1, parent, false));
    }

    @Override
    public void onBindViewHolder(MessageRvTab1Adapter.ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }

    public void setMessages(List<MessageInfo> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    public List<MessageInfo> getMessages() {
        return messages;
    }

    /**
     * Appends without calling notifyDataSetChanged, so the new rows appear only after the adapter
     * is notified some other way.
     */
    public void addMessages(List<MessageInfo> moreMessages) {
        getMessages().addAll(moreMessages);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @InjectView(R.id.mesfragment_tvtab1_title)
        TextView mesfragmentTvtab1Title;
        @InjectView(R.id.mesfragment_tvtab1_time)
        TextView mesfragmentTvtab1Time;
        private MessageInfo messageInfo;
        private int position;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            itemView.setOnClickListener(this);
        }


        /**
         * The size check skips an empty list. posttime must parse as a long, otherwise
         * Long.parseLong throws NumberFormatException.
         */
        public void bind(int position) {
            this.position = position;
            if (messages.size() > 0) {
                messageInfo = messages.get(position);
                mesfragmentTvtab1Title.setText(messageInfo.getTitle());
                mesfragmentTvtab1Time.setText(DateUtils.formatDateTime(Long.parseLong(messageInfo.getPosttime())));
            }


        }

        /**
         * Source "3" opens MessageNoticeEduActivity, and any other value, including null, opens
         * MessageNoticeActivity. The message sent is the one stored by the latest bind.
         */
        @Override
        public void onClick(View v) {
            if ("3".equals(messageInfo.getSource())) {
                Intent intent = new Intent(v.getContext(), MessageNoticeEduActivity.class);
                intent.putExtra("messageInfo", messageInfo);
                v.getContext().startActivity(intent);
            } else {
                Intent intent = new Intent(v.getContext(), MessageNoticeActivity.class);
                intent.putExtra("messageInfo", messageInfo);
                v.getContext().startActivity(intent);
            }

        }
    }
}
