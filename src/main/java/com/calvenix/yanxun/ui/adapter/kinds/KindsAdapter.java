/*
 * Shows one group's second-level categories as cards, from a list given at construction. Each card
 * shows a child's name and picture. onCreateViewHolder and onBindViewHolder delegate to
 * createHolder and bindHolder, which build and fill the inner ViewHolder. Tapping a card opens
 * KindsActivity with that child's class id and name and "where" set to 4.
 */
package com.calvenix.yanxun.ui.adapter.kinds;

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
import com.calvenix.yanxun.model.bean.ChildInfo;
import com.calvenix.yanxun.ui.activity.home.HomeActivity;
import com.calvenix.yanxun.ui.activity.kinds.KindsActivity;
import com.calvenix.yanxun.ui.adapter.BaseViewHolder;

import java.util.List;

/**
 * 分类列表的内容
 */
public class KindsAdapter extends RecyclerView.Adapter {
    private HomeActivity activity;
    private List<ChildInfo> children;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public KindsAdapter(HomeActivity activity, List<ChildInfo> children) {
        this.activity = activity;
        this.children = children;
    }


    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kind, parent, false));
    }


    public void bindHolder(BaseViewHolder holder, int position) {
        ((ViewHolder) holder).bind(position);
    }


    @Override
    public int getItemCount() {
        // A null list shows no cards rather than failing.
        return children == null ? 0 : children.size();
    }


    /**
     * 内容的view
     */
    class ViewHolder extends BaseViewHolder implements View.OnClickListener {

        @InjectView(R.id.kind_iv)
        SimpleDraweeView kindIv;
        @InjectView(R.id.kind_tv)
        TextView kindTv;

        private int position;
        private ChildInfo child;

        ViewHolder(View view) {
            super(view);
            // The views are injected before the listener is set, and the whole card is the click
            // target.
            ButterKnife.inject(this, view);
            view.setOnClickListener(this);
        }

        public void bind(int position) {
            this.position = position;
            // The bound child is kept so that onClick opens whichever child this recycled holder
            // showed last.
            this.child = children.get(position);
            kindTv.setText(child.getClassName());
            // Appends a fixed size and quality query (w 335, h 168, q 100) to the picture URL.
            kindIv.setImageURI(child.getPic() + "?imageView2/2/w/335/h/168/q/100");
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(v.getContext(), KindsActivity.class);
            intent.putExtra("where", 4);
            intent.putExtra("classId", child.getClassId());
            intent.putExtra("title", child.getClassName());
            v.getContext().startActivity(intent);
        }

    }

}
