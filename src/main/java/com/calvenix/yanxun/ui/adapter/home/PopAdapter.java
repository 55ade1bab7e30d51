/*
 * Shows a list of string options and marks the one equal to the selected value with a visible mark
 * view. setOptions supplies the list and the selected string together and redraws all rows. A tap
 * only reports the row position to the registered OnItemClickListener; the listener decides what
 * to do with it.
 */
package com.calvenix.yanxun.ui.adapter.home;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calvenix.yanxun.R;
import com.calvenix.yanxun.ui.adapter.BaseViewHolder;

import java.util.List;

public class PopAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private List<String> options;
    /**
     * Starts non-null because bind calls equals on it, and setOptions must not pass null for the
     * same reason.
     */
    private String selected = "";
    private OnItemClickListener listener;

    /**
     * Receives the position of the tapped row as last bound to its holder.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pop_item_filed, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ((ViewHolder) holder).bind(position);
    }


    public void setOptions(List<String> options, String selected) {
        this.options = options;
        this.selected = selected;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return options == null ? 0 : options.size();
    }

    /**
     * Must be set before any row can be tapped, since onClick calls the listener without a check.
     */
    public void setListener(PopAdapter.OnItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
    }

    class ViewHolder extends BaseViewHolder implements View.OnClickListener {
        @InjectView(R.id.pop_all)
        TextView popAll;
        @InjectView(R.id.isselect)
        ImageView isselect;

        private int position;

        ViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            listener.onItemClick(position);
        }

        public void bind(int position) {
            this.position = position;
            // Matching uses exact string equality, so equal options all show the mark. With
            // selected "A" and options ["A","B"], row 0 shows the mark and row 1 hides it with
            // GONE, which also gives up its space.
            if (selected.equals(options.get(position))) {
                isselect.setVisibility(View.VISIBLE);
            } else {
                isselect.setVisibility(View.GONE);
            }
            popAll.setText(options.get(position));
        }
    }
}
