/*
 * Reuses SeekBar's horizontal logic by swapping width and height when measuring and sizing, then
 * rotating the canvas so the horizontal track is drawn upright. Touch handling is replaced as
 * well: onTouchEvent follows the pointer's y, setProgressFromY turns it into progress, and the
 * start and stop callbacks go to the listener this class keeps.
 */
package com.calvenix.yanxun.play.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar standing upright: minimum at the bottom, maximum at the top (the player's volume
 * slider). Dragging reports to the OnSeekBarChangeListener like a normal SeekBar.
 */
public class VerticalSeekBar extends SeekBar {

    /**
     * Kept so onTouchEvent can send the start and stop tracking callbacks itself.
     */
    private OnSeekBarChangeListener listener;

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
        super.setOnSeekBarChangeListener(listener);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The sizes are passed swapped so the base class lays out its track along the view's
        // height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // Swaps the measured result back so the view takes a tall box.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Rotating by -90 degrees and then shifting by -height maps the base class's horizontal
        // track onto the view's vertical span, with its start at the bottom.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // The thumb is placed for the rotated size, so it is laid out again on every change.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // DOWN, MOVE and UP all set progress from the pointer; CANCEL only ends tracking and
        // leaves progress as it is.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                setPressed(true);
                setProgressFromY(event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                setProgressFromY(event.getY());
                break;
            case MotionEvent.ACTION_UP:
                setProgressFromY(event.getY());
                setPressed(false);
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                break;
        }
        // Returning true for every action, including ones not handled, keeps the rest of the
        // gesture coming to this view.
        return true;
    }

    private void setProgressFromY(float y) {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (height <= 0) {
            return;
        }
        // Distance from the bottom of the content area divided by its height: with a 200 px view,
        // 10 px padding top and bottom and y at 100, (200-10-100)/180 = 0.5.
        float fraction = (getHeight() - getPaddingBottom() - y) / height;
        fraction = Math.max(0f, Math.min(1f, fraction));
        // setProgress tells the listener about a change (with fromUser false).
        setProgress(Math.round(fraction * getMax()));
    }
}
