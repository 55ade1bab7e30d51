/*
 * Shows SearchInfo results in the homefragment_item1_tab layout. Each row has an image, a name, a
 * second name label, a formatted length and a count. setItems replaces the list, and appendItems
 * adds a page to its end while notifying only the inserted range. Each holder keeps the result it
 * last bound. A tap opens QuestionMpActivity with that result's course id and source when a
 * network is available, and otherwise shows a toast.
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
import com.calvenix.yanxun.model.bean.SearchInfo;
import com.calvenix.yanxun.play.player.QuestionMpActivity;
import com.calvenix.yanxun.ui.activity.home.SearchActivity;
import com.calvenix.yanxun.ui.adapter.BaseViewHolder;
import com.calvenix.yanxun.util.DateUtils;
import com.calvenix.yanxun.util.NetworkUtils;
import com.calvenix.yanxun.util.ToastUtils;

import java.util.List;

public class SearchRvTabLeftAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private List<SearchInfo> results;
    private SearchActivity activity;

    public SearchRvTabLeftAdapter(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.homefragment_item1_tab, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ((ViewHolder)holder).bind(position);
    }

    @Override
    public int getItemCount() {
        return results == null ? 0 : results.size();
    }

    /**
     * Keeps the caller's list itself, and appendItems later adds to this same list.
     */
    public void setItems(List<SearchInfo> results) {
        this.results = results;
        notifyDataSetChanged();
    }

    /**
     * Adds to the list held from setItems, so setItems must have run first with a list that
     * supports addAll.
     */
    public void appendItems(List<SearchInfo> results) {
        this.results.addAll(results);
        // The start index is the size before the append. With 10 rows held and 5 appended, the
        // size becomes 15, and rows 10 to 14 are reported as inserted.
        notifyItemRangeInserted(this.results.size() - results.size(), results.size());
    }

    class ViewHolder extends BaseViewHolder implements  View.OnClickListener {
        @InjectView(R.id.homefragment_item3_icon)
        SimpleDraweeView homefragmentItem3Icon;
        @InjectView(R.id.homefragment_item3_tab_desc)
        TextView homefragmentItem3TabDesc;
        @InjectView(R.id.homefragment_item3_tab_time)
        TextView homefragmentItem3TabTime;
        @InjectView(R.id.homefragment_item3_tab_num)
        TextView homefragmentItem3TabNum;
        @InjectView(R.id.homefragment_item3_tab_active)
        TextView homefragment_item3_tab_active;

        private int position;
        private SearchInfo info;

        ViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
            view.setOnClickListener(this);
            // The label view is made visible once per holder, because bind only sets its text.
            homefragment_item3_tab_active.setVisibility(View.VISIBLE);
        }

        public void bind(int position) {
            this.position = position;
            // Skips filling views for an empty list; otherwise position must be below the list
            // size, or get throws.
            if (results.size() > 0) {
                info = results.get(position);
                homefragmentItem3Icon.setImageURI(info.getPhoto());
                homefragmentItem3TabDesc.setText(info.getName());
                homefragment_item3_tab_active.setText(info.getpName());
                // getLength must be a whole number as text, or parseLong throws;
                // DateUtils.formatDuration turns the parsed value into the shown time.
                homefragmentItem3TabTime.setText(DateUtils.formatDuration(Long.parseLong(info.getLength())));
                homefragmentItem3TabNum.setText(info.getSpv());
            }

        }

        @Override
        public void onClick(View v) {
            if (NetworkUtils.isNetworkAvailable(RmyhApplication.getContext())) {
                Intent intent = new Intent(v.getContext(), QuestionMpActivity.class);
                // Unlike the right-hand adapter, this one sends no isTrySee extra, only the course
                // id and source.
                intent.putExtra("courseid", info.getCourseid());
                intent.putExtra("from", info.getFrom());
                v.getContext().startActivity(intent);
            } else {
                ToastUtils.showToast("网络不可用，请检查网络！");
            }
        }


    }
}
