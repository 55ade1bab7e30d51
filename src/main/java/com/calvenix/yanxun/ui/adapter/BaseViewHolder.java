package com.calvenix.yanxun.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Common holder type of the app's RecyclerView adapters. Subclasses bind their own views.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
