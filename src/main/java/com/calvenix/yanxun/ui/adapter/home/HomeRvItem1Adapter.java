/*
 * Lists SearchInfo entries inside the home header's classes section, one row per item. setItems
 * replaces the whole list and redraws; each holder reads its entry from the adapter's list by
 * position when bound and keeps it, so a tap opens QuestionMpActivity with that entry's course id
 * and source when the network is available.
 */
package com.calvenix.yanxun.ui.adapter.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvenix.yanxun.R;
import com.calvenix.yanxun.config.RmyhApplication;
import com.calvenix.yanxun.model.bean.SearchInfo;
import com.calvenix.yanxun.play.player.QuestionMpActivity;
import com.calvenix.yanxun.util.DateUtils;
import com.calvenix.yanxun.util.NetworkUtils;
import com.calvenix.yanxun.util.ToastUtils;

import java.util.List;

public class HomeRvItem1Adapter extends RecyclerView.Adapter {

    /**
     * Null until setItems; getItemCount treats null as empty.
     */
    private List<SearchInfo> items;

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setItems(List<SearchInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((ViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    public ViewHolder createHolder(final ViewGroup parent, int type) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.homefragment_item1_tab, parent, false));
    }

    public void bindItem(ViewHolder holder, int position) {
        holder.bindPosition(position);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private int position;

        private SearchInfo searchInfo;
        @InjectView(R.id.homefragment_item3_icon)
        SimpleDraweeView homefragmentItem3Icon;
        @InjectView(R.id.homefragment_item3_tab_desc)
        TextView homefragmentItem3TabDesc;
        @InjectView(R.id.homefragment_item3_tab_time)
        TextView homefragmentItem3TabTime;
        @InjectView(R.id.homefragment_item3_tab_num)
        TextView homefragmentItem3TabNum;
        @InjectView(R.id.homefragment_progress)
        ProgressBar homefragment_progress;
        @InjectView(R.id.homefragment_item3_tab_active)
        TextView homefragmentItem3TabActive;


        /**
         * The active text view is made visible once per holder, since nothing else in the adapter
         * changes its visibility.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            itemView.setOnClickListener(this);
            homefragmentItem3TabActive.setVisibility(View.VISIBLE);
        }

        /**
         * The size check guards the get call; with an empty list the row keeps whatever it showed
         * before.
         */
        public void bindPosition(int position) {
            this.position = position;
            if (items.size() > 0) {
                searchInfo = items.get(position);
                // A fixed query suffix is appended to the photo URL before the drawee view loads
                // it.
                homefragmentItem3Icon.setImageURI(searchInfo.getPhoto() + "?imageView2/2/w/270/h/160/q/100");
                homefragmentItem3TabDesc.setText(searchInfo.getName());
                // Length arrives as a string and is parsed to a long; a non-numeric value throws
                // NumberFormatException.
                homefragmentItem3TabTime.setText(DateUtils.formatDuration(Long.parseLong(searchInfo.getLength())));
                homefragmentItem3TabNum.setText(searchInfo.getSpv());
                // The cast to int truncates the process value before it reaches the progress bar.
                homefragment_progress.setProgress((int) searchInfo.getProcess());
                homefragmentItem3TabActive.setText(searchInfo.getpName());
            }
        }

        @Override
        public void onClick(View v) {
            // searchInfo here is the entry from the latest bindPosition; without network only a
            // toast appears.
            if (NetworkUtils.isNetworkAvailable(RmyhApplication.getContext())) {
                Intent intent = new Intent(v.getContext(),
                        QuestionMpActivity.class);
                intent.putExtra("courseid", searchInfo.getCourseid());
                intent.putExtra("from", searchInfo.getFrom());
                v.getContext().startActivity(intent);
            } else {
                ToastUtils.showToast("网络不可用，请检查网络！");
            }
        }
    }
}
