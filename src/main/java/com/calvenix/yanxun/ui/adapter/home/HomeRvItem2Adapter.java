/*
 * Shows a list of HomeCategoryInfo course entries as RecyclerView rows with a small icon, a cover
 * image, a name, a title and a description. setItems replaces the list and redraws every row.
 * onBindViewHolder hands the position to the holder, which keeps the matching item for its click
 * handler. A tap checks for a network and, if one is available, opens QuestionMpActivity with the
 * item's course id and source; otherwise it shows a toast.
 */
package com.calvenix.yanxun.ui.adapter.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvenix.yanxun.R;
import com.calvenix.yanxun.config.RmyhApplication;
import com.calvenix.yanxun.model.bean.HomeCategoryInfo;
import com.calvenix.yanxun.play.player.QuestionMpActivity;
import com.calvenix.yanxun.util.NetworkUtils;
import com.calvenix.yanxun.util.ToastUtils;

import java.util.List;

public class HomeRvItem2Adapter extends RecyclerView.Adapter<HomeRvItem2Adapter.ViewHolder> {

    /**
     * Null until setItems runs, and getItemCount then reports zero rows, so bind is not reached
     * for a null list.
     */
    private List<HomeCategoryInfo> items;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.homefragment_item2_tab, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Keeps the caller's list reference without copying it, and notifyDataSetChanged redraws every
     * row rather than a range.
     */
    public void setItems(List<HomeCategoryInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @InjectView(R.id.homefragment_item2_tab_icon)
        SimpleDraweeView homefragmentItem2TabIcon;
        @InjectView(R.id.homefragment_time)
        TextView homefragmentTime;
        @InjectView(R.id.homefragment_item2_tab_contentIC)
        SimpleDraweeView homefragmentItem2TabContentIC;
        @InjectView(R.id.homefragment_title)
        TextView homefragmentTitle;
        @InjectView(R.id.homefragment_content)
        TextView homefragmentContent;

        /**
         * item is set in bind and read in onClick, so a tap uses the data of the position last
         * bound to this recycled holder.
         */
        private int position;
        private HomeCategoryInfo item;

        ViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The availability check uses the application context, while the new activity is
            // started from the row view's own context.
            if (NetworkUtils.isNetworkAvailable(RmyhApplication.getContext())) {
                Intent intent = new Intent(v.getContext(), QuestionMpActivity.class);
                intent.putExtra("courseid", item.getCourseId());
                intent.putExtra("from", item.getFrom());
                // isTrySee is always sent as the string "1" from this adapter, next to the item's
                // course id and source.
                intent.putExtra("isTrySee","1");
                v.getContext().startActivity(intent);
            } else {
                ToastUtils.showToast("网络不可用，请检查网络！");
            }
        }

        public void bind(int position) {
            this.position = position;
            // The size guard skips filling views when the list is empty; otherwise position must
            // be below the list size, or get throws.
            if (items.size() > 0) {
                item = items.get(position);
                homefragmentTime.setText(item.getThirdName());
                // Each image URL gets a fixed query suffix before loading: w/60/h/60 for the icon
                // and w/660/h/340 for the cover.
                homefragmentItem2TabIcon.setImageURI(item.getThirdPic() + "?imageView2/2/w/60/h/60/q/100");
                homefragmentItem2TabContentIC.setImageURI(item.getCoursePhoto() + "?imageView2/2/w/660/h/340/q/100");
                homefragmentTitle.setText(item.getCourseName());
                homefragmentContent.setText(item.getCourseDesc());
            }
        }
    }
}
