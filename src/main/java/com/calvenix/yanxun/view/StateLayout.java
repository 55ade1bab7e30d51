package com.calvenix.yanxun.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A container that shows exactly one of three states: loading (a spinner), error (a text to tap
 * for a retry) or the content view set with setContentView. Both helper views are built in code.
 * A tap on the error view goes to the OnRetryListener, or, when none is set, to this layout's own
 * OnClickListener.
 */
public class StateLayout extends FrameLayout {

    public interface OnRetryListener {
        void onRetry();
    }

    private static final int STATE_LOADING = 0;
    private static final int STATE_ERROR = 1;
    private static final int STATE_CONTENT = 2;

    private final View loadingView;
    private final TextView errorView;
    private View contentView;
    private OnRetryListener retryListener;
    private int state = STATE_LOADING;

    public StateLayout(Context context) {
        super(context);
        ProgressBar progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        loadingView = progressBar;

        errorView = new TextView(context);
        errorView.setText("网络出错了，点击重试");
        errorView.setTextColor(Color.GRAY);
        errorView.setGravity(Gravity.CENTER);
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    retryListener.onRetry();
                } else {
                    performClick();
                }
            }
        });
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        updateViews();
    }

    /**
     * Puts the content in place of any earlier one; it shows once showContentView is called.
     */
    public void setContentView(View view) {
        if (contentView != null) {
            removeView(contentView);
        }
        contentView = view;
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        updateViews();
    }

    public void setOnMyOnClickLister(OnRetryListener listener) {
        retryListener = listener;
    }

    public void showLoadingView() {
        state = STATE_LOADING;
        updateViews();
    }

    public void showErrorView() {
        state = STATE_ERROR;
        updateViews();
    }

    public void showContentView() {
        state = STATE_CONTENT;
        updateViews();
    }

    private void updateViews() {
        loadingView.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        errorView.setVisibility(state == STATE_ERROR ? VISIBLE : GONE);
        if (contentView != null) {
            contentView.setVisibility(state == STATE_CONTENT ? VISIBLE : GONE);
        }
    }
}
