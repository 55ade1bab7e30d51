/*
 * Lays its children out left to right in rows, wrapping to a new row when the next child would
 * pass the available width, and builds one rounded grey tag per string for setData. onMeasure and
 * onLayout apply the same rule. A child joins the current row unless that row already holds
 * something and the child plus one spacing would overflow. So the positions match the measured
 * size. The spacing (8 dp) separates both neighbours in a row and rows from each other. Each tag's
 * click listener reads itemClickListener only when tapped, so a listener set after setData still
 * receives the taps.
 */
package com.calvenix.yanxun.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Lays its children out in rows, starting a new row when the next child doesn't fit. setData
 * fills it with one tag per string, in order; a tap on a tag reports its text.
 */
public class FlowLayout extends ViewGroup {

    public interface OnItemPositionClickListener {
        void onItemClick(String flowText);
    }

    /**
     * Gap in pixels, used both between tags in a row and between rows.
     */
    private final int spacing;
    private OnItemPositionClickListener itemClickListener;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converted to pixels once, with the display density of the moment; at density 2 this is
        // 16 px.
        spacing = dp(8);
    }

    /**
     * @param append false replaces the tags shown so far, true adds after them
     */
    public void setData(List<String> data, boolean append) {
        // With append false the old tags go even when data is null, which leaves the layout empty.
        if (!append) {
            removeAllViews();
        }
        if (data == null) {
            return;
        }
        for (final String text : data) {
            TextView tag = new TextView(getContext());
            tag.setText(text);
            tag.setTextColor(0xFF333333);
            tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tag.setPadding(dp(12), dp(6), dp(12), dp(6));
            GradientDrawable background = new GradientDrawable();
            background.setColor(0xFFEEEEEE);
            background.setCornerRadius(dp(14));
            background.setStroke(1, Color.LTGRAY);
            tag.setBackground(background);
            // The listener captures this tag's own text, so a tap reports that string whatever
            // position the tag ends up in.
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(text);
                    }
                }
            });
            addView(tag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnItemPositionClicker(OnItemPositionClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An unspecified width means no limit, so every child stays on a single row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // GONE children take neither width nor a spacing slot; onLayout skips them the same
            // way.
            if (child.getVisibility() == GONE) {
                continue;
            }
            // measureChild subtracts this layout's padding from the parent spec before measuring
            // the child.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // The lineWidth > 0 test keeps a child wider than maxWidth on a row of its own instead
            // of first closing an empty row. Example with spacing 16 and maxWidth 300: widths 100
            // and 120 give 100 + 16 + 120 = 236, which fits. A next width of 90 gives 236 + 16 +
            // 90 = 342 > 300, so the row closes with usedWidth 236 and 90 starts the next row.
            if (lineWidth > 0 && lineWidth + spacing + childWidth > maxWidth) {
                usedWidth = Math.max(usedWidth, lineWidth);
                totalHeight += lineHeight + spacing;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth += (lineWidth > 0 ? spacing : 0) + childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
        }
        // The loop never closes the last row, so its width and height are added here.
        usedWidth = Math.max(usedWidth, lineWidth);
        totalHeight += lineHeight;
        // resolveSize keeps an exact size as given and caps the wanted size at an at-most limit.
        int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right edge in the layout's own coordinates, since children are placed relative to it.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // x > getPaddingLeft() plays the part of lineWidth > 0 in onMeasure, so the first
            // child of a row never wraps.
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + childWidth, y + childHeight);
            // The spacing added after every child is what onMeasure adds before the next one; a
            // trailing gap at a row end has no effect.
            x += childWidth + spacing;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    /**
     * The cast truncates, so 8 dp at density 1.5 gives 12 px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
