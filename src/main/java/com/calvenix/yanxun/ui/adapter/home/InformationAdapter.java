/*
 * Lists MessageBean entries as rows with an image, a title and a formatted date, and opens
 * InformationActivity with the entry's url when a row is tapped. The adapter starts with an empty
 * list and setMessages swaps in a new one. Each holder keeps the message it last bound so that its
 * click handler can read it.
 */
package com.calvenix.yanxun.ui.adapter.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvenix.yanxun.R;
import com.calvenix.yanxun.model.bean.MessageBean;
import com.calvenix.yanxun.ui.activity.home.InformationActivity;
import com.calvenix.yanxun.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class InformationAdapter extends RecyclerView.Adapter<InformationAdapter.InformationViewHolder> {

    /**
     * Starts empty rather than null, so getItemCount works before setMessages is ever called.
     */
    private List<MessageBean> messages = new ArrayList<>();

    @Override
    public InformationViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new InformationViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.homefragment_item3_tab, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(InformationViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }


    /**
     * Stores the given list itself, so the argument must not be null: getItemCount calls size on
     * it.
     */
    public void setMessages(List<MessageBean> messages) {
        this.messages = messages;
        notifyItemRangeInserted(messages.size() - this.messages.size(), messages.size());
    }

    class InformationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private int position;
        /**
         * Set in bind and read in onClick, so a tap uses the message last bound to this holder.
         */
        private MessageBean message;

        private SimpleDraweeView icon;
        private TextView title;
        private TextView time;


        public InformationViewHolder(View view) {
            super(view);
            icon = (SimpleDraweeView) view.findViewById(R.id.homefragment_item3_icon);
            title = (TextView) view.findViewById(R.id.homefragment_item3_tab_desc);
            time = (TextView) view.findViewById(R.id.homefragment_item3_tab_time);
            view.setOnClickListener(this);
        }

        public void bind(int position) {
            this.position = position;
            if (messages.size() > 0) {
                message = messages.get(position);
                icon.setImageURI(message.getPhoto());
                title.setText(message.getTitle());
                // getDate must hold a whole number as text; Long.parseLong throws
                // NumberFormatException on null or non-numeric text, and DateUtils.formatDate
                // turns the parsed number into the shown date.
                time.setText(DateUtils.formatDate(Long.parseLong(message.getDate())));
            }
        }

        @Override
        public void onClick(View v) {
            // Unlike the course adapters here, no network check runs before InformationActivity is
            // started with the url extra.
            Intent intent = new Intent(v.getContext(), InformationActivity.class);
            intent.putExtra("url", message.getUrl());
            v.getContext().startActivity(intent);
        }

    }


}
