/*
 * Lists top-level categories below a fixed header row. Position 0 is always the header with two
 * image buttons, and each later position maps to the category at index position minus one.
 * getItemViewType returns 0 for the header and 1 otherwise; createHolder picks the layout from
 * that type, and bindHolder skips the header because it holds no data. Each category row nests its
 * own two-column grid, driven by a new KindsAdapter over that category's children. setCategories
 * swaps the list and redraws every row.
 */
package com.calvenix.yanxun.ui.adapter.kinds;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calvenix.yanxun.R;
import com.calvenix.yanxun.model.bean.CategoryInfo;
import com.calvenix.yanxun.ui.activity.home.HomeActivity;
import com.calvenix.yanxun.ui.activity.kinds.KindsActivity;
import com.calvenix.yanxun.ui.adapter.BaseViewHolder;
import com.calvenix.yanxun.view.RoundImageView;

import java.util.List;

/**
 * 一级分类
 */
public class KindsFirstAdapter extends RecyclerView.Adapter {
    private HomeActivity activity;
    private List<CategoryInfo> categories;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public KindsFirstAdapter(HomeActivity activity) {
        this.activity = activity;
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        // Type 0 gets the header layout; any other type gets a category row.
        switch (viewType) {
            case 0:
                holder = new ViewHeadHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kind_head, parent, false));
                break;
            default:
                holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_first_kind, parent, false));
                break;
        }
        return holder;
    }

    public void bindHolder(BaseViewHolder holder, int position) {
        // The header has nothing to bind, so position 0 is skipped.
        if (position != 0) {
            ((ViewHolder) holder).bind(position);
        }
    }

    @Override
    public int getItemCount() {
        // Before any categories arrive the header still shows; with 3 categories the count is 4.
        return categories == null ? 1 : categories.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    public void setCategories(List<CategoryInfo> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    /**
     * 顶部的view
     */
    class ViewHeadHolder extends BaseViewHolder implements View.OnClickListener {
        @InjectView(R.id.kind_iv_command)
        RoundImageView kindIvCommand;
        @InjectView(R.id.kind_iv_public)
        RoundImageView kindIvPublic;

        ViewHeadHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
            kindIvCommand.setOnClickListener(this);
            kindIvPublic.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Each header image opens KindsActivity with its own "where" value: 2 for
            // kind_iv_command and 3 for kind_iv_public.
            switch (v.getId()) {
                case R.id.kind_iv_command:
                    Intent intentC = new Intent(v.getContext(), KindsActivity.class);
                    intentC.putExtra("where", 2);
                    v.getContext().startActivity(intentC);
                    break;
                case R.id.kind_iv_public:
                    Intent intentP = new Intent(v.getContext(), KindsActivity.class);
                    intentP.putExtra("where", 3);
                    v.getContext().startActivity(intentP);
                    break;
            }
        }
    }

    /**
     * 分类
     */
    class ViewHolder extends BaseViewHolder {
        @InjectView(R.id.kind_tv)
        TextView kindTv;
        @InjectView(R.id.kind_rv)
        RecyclerView kindRv;

        private int position;
        private CategoryInfo category;

        ViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }

        public void bind(int position) {
            this.position = position;
            // The index is shifted past the header, so position 2 reads category 1.
            this.category = categories.get(position - 1);
            kindTv.setText(category.getClassName());
            // A new layout manager and adapter are made on every bind, so a recycled row always
            // shows the grid of the category now bound to it.
            kindRv.setLayoutManager(new GridLayoutManager(activity, 2));
            KindsAdapter adapter = new KindsAdapter(activity, category.getChild());
            // Keeps the inner grid from taking focus.
            kindRv.setFocusable(false);
            kindRv.setAdapter(adapter);
        }
    }

}
