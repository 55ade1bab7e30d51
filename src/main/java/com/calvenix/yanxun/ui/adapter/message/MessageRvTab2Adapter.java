/*
 * Feeds a RecyclerView with MessageInfo1 rows grouped by day, greying titles whose ids are in a
 * read-id list and keeping an unread count. bind compares each message's formatted date with its
 * neighbours' to decide whether the row shows a date header, which background piece it uses and
 * how the vertical line vLine is placed. Clicking a row marks it read, lowers the count and opens
 * MessageSystemActivity. addMessages needs setMessages to have run first, because readIds stays
 * null until then.
 */
package com.calvenix.yanxun.ui.adapter.message;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calvenix.yanxun.R;
import com.calvenix.yanxun.model.bean.MessageInfo1;
import com.calvenix.yanxun.ui.activity.message.MessageSystemActivity;
import com.calvenix.yanxun.util.DateUtils;
import com.calvenix.yanxun.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息界面，第二个Tab中的RecyclerView的适配器
 */

public class MessageRvTab2Adapter extends RecyclerView.Adapter<MessageRvTab2Adapter.ViewHolder>{

    /**
     * Starts empty, so getItemCount is 0 before setMessages. A null list passed later also counts
     * as zero rows.
     */
    private List<MessageInfo1> messages = new ArrayList<>();
    /**
     * Only the callers set this value and onClick lowers it. Nothing recounts it from readIds.
     */
    private int unreadCount; // 当前消息列表中未读消息的条数
    /**
     * The list is held by reference, so ids added by onClick also show up in the caller's list and
     * through getReadIds.
     */
    private List<String> readIds; // 当前已经被阅读过的消息的Id集合

    @Override
    public MessageRvTab2Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageRvTab2Adapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.messagefragment_item2, parent, false));
    }

    @Override
    public void onBindViewHolder(MessageRvTab2Adapter.ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }

    /**
     * 设置消息列表的信息
     *
     * @param messages  消息列表
     * @param readIds   已阅读消息的Id集合
     * @param unreadCount 未读消息条数
     */
    public void setMessages(List<MessageInfo1> messages, List<String> readIds, int unreadCount) {
        this.messages = messages;
        this.readIds = readIds;
        this.unreadCount = unreadCount;

        notifyDataSetChanged();
    }

    /**
     * 获取消息列表
     *
     * @return 返回消息列表
     */
    public List<MessageInfo1> getMessages() {
        return messages;
    }

    /**
     * 添加更多消息
     *
     * @param moreMessages  更多消息
     * @param otherReadIds  更多消息中已经阅读过的消息的Id
     * @param unreadCount   未读消息数
     */
    public void addMessages(List<MessageInfo1> moreMessages, List<String> otherReadIds, int unreadCount) {
        getMessages().addAll(moreMessages);
        readIds.addAll(otherReadIds);
        this.unreadCount = unreadCount;

        notifyDataSetChanged();
    }

    /**
     * 获取未读消息的条数
     *
     * @return 返回未读消息的条数
     */
    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * 获取当前已经被阅读过的消息的Id集合
     */
    public List<String> getReadIds() {
        return readIds;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @InjectView(R.id.txt_date_time)
        TextView txtDateTime;
        @InjectView(R.id.rl_title)
        RelativeLayout rlTitle;
        @InjectView(R.id.mesfragment_item2_title)
        TextView mesfragmentItem2Title;
        @InjectView(R.id.mesfragment_item2_content)
        TextView mesfragmentItem2Content;
        @InjectView(R.id.mesfragment_item2_view)
        View mesfragmentItem2View;
        @InjectView(R.id.txt_date_content)
        LinearLayout txtDateContent;
        @InjectView(R.id.v_line)
        View vLine;
        private MessageInfo1 messageInfo;
        private int position;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            itemView.setOnClickListener(this);
        }


        /**
         * Two rows count as the same day when DateUtils.formatDate gives equal strings for their
         * post times, each of which must parse as a long. Position 0 always shows the header. Any
         * later row shows it only when its date differs from the row above.
         */
        public void bind(int position) {
            this.position = position;
            this.messageInfo = messages.get(position);
            // Read titles use #999999 and all others #333333. Both branches set a colour because
            // recycled holders would otherwise keep the previous row's colour.
            if (readIds.contains(messageInfo.getId()) && readIds.size() > 0) {
                mesfragmentItem2Title.setTextColor(Color.parseColor("#999999"));
            } else {
                mesfragmentItem2Title.setTextColor(Color.parseColor("#333333"));
            }

            // The line's params are edited in place and assigned back at the end. Every branch
            // sets margins and both alignment rules, so a recycled holder loses its old placement.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vLine.getLayoutParams();
            // For the first row, a same-day successor gives it the top piece and a visible
            // divider. Standing alone or followed by another day makes it a one-row group
            // (bgfirst) with no divider. Only this row gets a 15dp top margin.
            if (position == 0) {
                if (messages.size() >= 2) {
                    String currentDate = DateUtils.formatDate(Long.parseLong(messageInfo.getPosttime()));
                    String nextDate = DateUtils.formatDate(Long.parseLong(messages.get(position + 1).getPosttime()));
                    if (!currentDate.equals(nextDate)) {
                        txtDateContent.setBackgroundResource(R.drawable.message_sys_bgfirst);
                        mesfragmentItem2View.setVisibility(View.GONE);
                        layoutParams.setMargins(DensityUtil.dip2px(vLine.getContext(), 20.0F), DensityUtil.dip2px(vLine.getContext(), 15.0F), 0, 0);
                    } else {
                        txtDateContent.setBackgroundResource(R.drawable.message_sys_bgtop);
                        mesfragmentItem2View.setVisibility(View.VISIBLE);
                        layoutParams.setMargins(DensityUtil.dip2px(vLine.getContext(), 20.0F), DensityUtil.dip2px(vLine.getContext(), 15.0F), 0, 0);
                    }
                } else {
                    txtDateContent.setBackgroundResource(R.drawable.message_sys_bgfirst);
                    mesfragmentItem2View.setVisibility(View.GONE);
                    layoutParams.setMargins(DensityUtil.dip2px(vLine.getContext(), 20.0F), DensityUtil.dip2px(vLine.getContext(), 15.0F), 0, 0);
                }
                rlTitle.setVisibility(View.VISIBLE);
                txtDateTime.setText(DateUtils.formatDate(Long.parseLong(messageInfo.getPosttime())));
                layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.rl_title);
                layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.txt_date_content);
            } else if (position < messages.size() - 1) {
                String currentDate = DateUtils.formatDate(Long.parseLong(messageInfo.getPosttime()));
                String previousDate = DateUtils.formatDate(Long.parseLong(messages.get(position - 1).getPosttime()));
                // Same day as the row above, so there is no header and the line aligns only with
                // the content block. The next row decides between center (divider) and bottom
                // (none).
                if (currentDate.equals(previousDate)) {
                    if (DateUtils.formatDate(Long.parseLong(messageInfo.getPosttime())).equals(DateUtils.formatDate(Long.parseLong(messages.get(position + 1).getPosttime())))) {
                        rlTitle.setVisibility(View.GONE);
                        layoutParams.setMargins(DensityUtil.dip2px(vLine.getContext(), 20.0F), DensityUtil.dip2px(vLine.getContext(), 0.0F), 0, 0);
                        txtDateContent.setBackgroundResource(R.drawable.message_sys_bgcenter);
                        mesfragmentItem2View.setVisibility(View.VISIBLE);
                        layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.txt_date_content);
                        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.txt_date_content);
                    } else {
                        rlTitle.setVisibility(View.GONE);
                        mesfragmentItem2View.setVisibility(View.GONE);
                        txtDateContent.setBackgroundResource(R.drawable.message_sys_bgbot);
                        layoutParams.setMargins(DensityUtil.dip2px(vLine.getContext(), 20.0F), DensityUtil.dip2px(vLine.getContext(), 0.0F), 0, 0);
                        layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.txt_date_content);
                        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.txt_date_content);
                    }
                } else {
                    // Starts a new day, so the header shows this row's date. The next row decides
                    // between a one-row group (bgfirst, no divider) and a group top (bgtop,
                    // divider).
                    String currentDateText = DateUtils.formatDate(Long.parseLong(messageInfo.getPosttime()));
                    String nextDateText = DateUtils.formatDate(Long.parseLong(messages.get(position + 1).getPosttime()));
                    if (!currentDateText.equals(nextDateText)) {
                        txtDateContent.setBackgroundResource(R.drawable.message_sys_bgfirst);
                    } else {
                        txtDateContent.setBackgroundResource(R.drawable.message_sys_bgtop);
                    }

                    layoutParams.setMargins(DensityUtil.dip2px(vLine.getContext(), 20.0F), DensityUtil.dip2px(vLine.getContext(), 0.0F), 0, 0);
                    rlTitle.setVisibility(View.VISIBLE);
                    mesfragmentItem2View.setVisibility(currentDateText.equals(nextDateText) ? View.VISIBLE : View.GONE);
                    txtDateTime.setText(DateUtils.formatDate(Long.parseLong(messageInfo.getPosttime())));
                    layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.rl_title);
                    layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.txt_date_content);
                }
            } else {
                // The last row never shows a divider. It closes its group with bgbot when it
                // shares the day of the row above, otherwise it forms a one-row group with its own
                // header.
                mesfragmentItem2View.setVisibility(View.GONE);
                if (DateUtils.formatDate(Long.parseLong(messageInfo.getPosttime())).equals(DateUtils.formatDate(Long.parseLong(messages.get(position - 1).getPosttime())))) {
                    rlTitle.setVisibility(View.GONE);
                    txtDateContent.setBackgroundResource(R.drawable.message_sys_bgbot);
                    txtDateTime.setText(DateUtils.formatDate(Long.parseLong(messageInfo.getPosttime())));
                    layoutParams.setMargins(DensityUtil.dip2px(vLine.getContext(), 20.0F), DensityUtil.dip2px(vLine.getContext(), 0.0F), 0, 0);
                    layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.txt_date_content);
                    layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.txt_date_content);
                } else {
                    txtDateContent.setBackgroundResource(R.drawable.message_sys_bgfirst);
                    rlTitle.setVisibility(View.VISIBLE);
                    txtDateTime.setText(DateUtils.formatDate(Long.parseLong(messageInfo.getPosttime())));
                    layoutParams.setMargins(DensityUtil.dip2px(vLine.getContext(), 20.0F), DensityUtil.dip2px(vLine.getContext(), 0.0F), 0, 0);
                    layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.rl_title);
                    layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.txt_date_content);
                }
            }
            vLine.setLayoutParams(layoutParams);

            mesfragmentItem2Title.setText(messageInfo.getTitle());
            mesfragmentItem2Content.setText(messageInfo.getFrom());
        }

        /**
         * Only a click on an id not yet in readIds lowers unreadCount and records the id, so
         * repeat clicks never count twice. The title greys at once without a rebind.
         */
        @Override
        public void onClick(View v) {
            if (!readIds.contains(messageInfo.getId())) {
                unreadCount--;
                readIds.add(messageInfo.getId());
            }
            mesfragmentItem2Title.setTextColor(Color.parseColor("#999999"));
            Intent intent = new Intent(v.getContext(), MessageSystemActivity.class);
            intent.putExtra("messageInfo1", messageInfo);
            v.getContext().startActivity(intent);
        }
    }
}
