/*
 * Lists courses, with a mode number fixed at construction that changes what each row shows and
 * what a tap sends. setItems replaces the list and redraws all rows; addItems appends to the
 * current list and announces only the inserted range. Each row shows a picture, name, duration, a
 * count and a progress bar. In mode 1 a row also shows a tag and reads a different count field; in
 * other modes a tap marks the launch as a trial viewing. A tap opens QuestionMpActivity for the
 * course only when the network is available.
 */
package com.calvenix.yanxun.ui.adapter.kinds;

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
import com.calvenix.yanxun.ui.activity.kinds.KindsActivity;
import com.calvenix.yanxun.ui.adapter.BaseViewHolder;
import com.calvenix.yanxun.util.DateUtils;
import com.calvenix.yanxun.util.NetworkUtils;
import com.calvenix.yanxun.util.ToastUtils;

import java.util.List;

/**
 * 课程的列表
 */
public class KindsItemAdapter extends RecyclerView.Adapter {
    private KindsActivity activity;
    /**
     * Mode 1 shows the tag and the spv count; any other value shows the pv count and adds isTrySee
     * on launch.
     */
    private int mode;
    private List<SearchInfo> items;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public KindsItemAdapter(KindsActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }


    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.homefragment_item1_tab, parent, false));
    }


    public void bindHolder(BaseViewHolder holder, int position) {
        ((ViewHolder) holder).bind(position);
    }


    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return items == null ? 0 : items.size();
    }


    public void setItems(List<SearchInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void addItems(List<SearchInfo> newItems) {
        // The list must already be set, because the new items are added to it in place.
        items.addAll(newItems);
        // With 10 items and 5 added, the size becomes 15, and the insert is reported at start 10
        // with count 5.
        notifyItemRangeInserted(items.size() - newItems.size(), newItems.size());
    }

    /**
     * 内容的view
     */
    class ViewHolder extends BaseViewHolder implements View.OnClickListener {

        @InjectView(R.id.homefragment_item3_icon)
        SimpleDraweeView homefragmentItem3Icon;
        @InjectView(R.id.homefragment_item3_tab_active)
        TextView homefragment_item3_tab_active;
        @InjectView(R.id.homefragment_item3_tab_active)
        TextView homefragmentItem3TabActive;
        @InjectView(R.id.homefragment_item3_tab_desc)
        TextView homefragmentItem3TabDesc;
        @InjectView(R.id.homefragment_item3_tab_time)
        TextView homefragmentItem3TabTime;
        @InjectView(R.id.homefragment_item3_tab_num)
        TextView homefragmentItem3TabNum;
        @InjectView(R.id.homefragment_progress)
        ProgressBar homefragmentProgress;
        private int position;
        private SearchInfo searchInfo;

        ViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
            view.setOnClickListener(this);
            // Both fields are one view: the tag is hidden, then shown in mode 1 only.
            homefragmentItem3TabActive.setVisibility(View.GONE);
            if (mode == 1) {
                homefragment_item3_tab_active.setVisibility(View.VISIBLE);
            }
        }

        public void bind(int position) {
            this.position = position;
            // The bound course is kept so that onClick launches whatever this recycled holder
            // showed last.
            searchInfo = items.get(position);

            homefragmentItem3Icon.setImageURI(searchInfo.getPhoto());
            homefragmentItem3TabDesc.setText(searchInfo.getName());

            if (mode == 1) {
                homefragment_item3_tab_active.setText(searchInfo.getpName());
            }

            // The length must be a numeric string; a non-numeric value makes Long.parseLong throw
            // NumberFormatException during bind.
            homefragmentItem3TabTime.setText(DateUtils.formatDuration(Long.parseLong(searchInfo.getLength())));

            // Mode 1 shows the spv count and every other mode shows the pv count.
            if (mode != 1) {
                homefragmentItem3TabNum.setText(searchInfo.getPv());
            } else {
                homefragmentItem3TabNum.setText(searchInfo.getSpv());
            }

            // The progress value is cast to int, so any fraction is dropped.
            homefragmentProgress.setProgress((int) searchInfo.getProcess());
            // Runs in every mode; the tag is visible in mode 1 only.
            homefragmentItem3TabActive.setText(searchInfo.getpName());
        }

        @Override
        public void onClick(View v) {
            if (NetworkUtils.isNetworkAvailable(RmyhApplication.getInstance())) {
                //进入该课程
                Intent intent = new Intent(v.getContext(), QuestionMpActivity.class);
                // The course id and source travel to the player as extras.
                intent.putExtra("courseid", searchInfo.getCourseid());
                intent.putExtra("from", searchInfo.getFrom());
                // Only launches outside mode 1 carry isTrySee set to "1".
                if (mode != 1) {
                    intent.putExtra("isTrySee", "1");
                }
                v.getContext().startActivity(intent);
            } else {
                ToastUtils.showToast("网络不可用，请检查网络！");
            }
        }
    }

}
