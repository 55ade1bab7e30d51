/*
 * Shows SearchInfo results in the search_free_item layout, each with a cover image, a name, a
 * formatted length and a viewer count. It holds a single list, which setItems replaces and
 * appendItems extends. Each holder remembers its last bound result for clicks. A tap opens
 * QuestionMpActivity with the course id, the source and isTrySee set to "1" when a network is
 * available, and otherwise shows a toast.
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

public class SearchRvTabRightAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private List<SearchInfo> results;
    private SearchActivity activity;

    public SearchRvTabRightAdapter(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_free_item, parent, false));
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
     * Keeps the caller's list reference and redraws every row. A null list gives zero rows.
     */
    public void setItems(List<SearchInfo> results) {
        this.results = results;
        notifyDataSetChanged();
    }

    /**
     * Requires an earlier setItems with a list that supports addAll. An empty page reports zero
     * inserted rows at the end of the list.
     */
    public void appendItems(List<SearchInfo> results) {
        this.results.addAll(results);
        // Start index example: 8 rows held plus 4 appended gives a size of 12, so rows 8 to 11 are
        // reported as inserted.
        notifyItemRangeInserted(this.results.size() - results.size(), results.size());
    }

    class ViewHolder extends BaseViewHolder implements View.OnClickListener {
        @InjectView(R.id.homefragment_item2_tab_contentIC)
        SimpleDraweeView homefragmentItem2TabContentIC;
        @InjectView(R.id.homefragment_title)
        TextView homefragmentTitle;
        @InjectView(R.id.homefragment_content)
        TextView homefragmentContent;
        @InjectView(R.id.homefragment_scan)
        TextView homefragment_scan;
        private int position;
        private SearchInfo info;

        ViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
            view.setOnClickListener(this);
        }

        public void bind(int position) {
            this.position = position;
            // Skips filling views for an empty list; otherwise position must be below the list
            // size.
            if (results.size() > 0) {
                info = results.get(position);
                // Only the cover URL gets the fixed w/660/h/340 query suffix before loading.
                homefragmentItem2TabContentIC.setImageURI(info.getPhoto() + "?imageView2/2/w/660/h/340/q/100");
                homefragmentTitle.setText(info.getName());
                // The content view shows the length, not a description: getLength is parsed as a
                // long, so non-numeric text throws, and DateUtils.formatDuration formats the
                // result.
                homefragmentContent.setText(DateUtils.formatDuration(Long.parseLong(info.getLength())));
                // The count is joined with a fixed suffix by string concatenation, so a pv of 12
                // shows as "12人".
                homefragment_scan.setText(info.getPv() + "人");
            }
        }

        @Override
        public void onClick(View v) {
            // The network check uses the application context, and the activity is started from the
            // tapped view's context.
            if (NetworkUtils.isNetworkAvailable(RmyhApplication.getContext())) {
                Intent intent = new Intent(v.getContext(), QuestionMpActivity.class);
                intent.putExtra("courseid", info.getCourseid());
                intent.putExtra("from", info.getFrom());
                intent.putExtra("isTrySee","1");
                v.getContext().startActivity(intent);
            } else {
                ToastUtils.showToast("网络不可用，请检查网络！");
            }
        }
    }
}
