package com.calvenix.yanxun.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that asks for the next page: when a downward scroll shows the last item and no
 * load is running, it marks itself loading and calls OnLoadMoreListener.onLoadMore() once. The
 * caller calls setLoading(false) when the answer has arrived, so the next bottom reach asks again.
 * Works with LinearLayoutManager (and GridLayoutManager); the callers' own scroll listeners keep
 * working beside it.
 */
public class AutoLoadRecyclerView extends RecyclerView {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener loadMoreListener;
    private boolean loading;

    public AutoLoadRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    checkLoadMore();
                }
            }
        });
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    private void checkLoadMore() {
        if (loading || loadMoreListener == null || getAdapter() == null) {
            return;
        }
        if (!(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
        int count = getAdapter().getItemCount();
        if (count > 0 && manager.findLastVisibleItemPosition() >= count - 1) {
            loading = true;
            loadMoreListener.onLoadMore();
        }
    }
}
