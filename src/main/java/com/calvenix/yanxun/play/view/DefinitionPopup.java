/*
 * Builds a vertical column of text rows inside a focusable PopupWindow and places it above an
 * anchor view. The caller constructs it with the current index, fills it with setItems, sets a
 * listener and calls show. selectedIndex is the state shared by the row click handlers and
 * updateItems, which colours the matching row orange and the rest white. A tap stores the new
 * index before hiding and reporting, so the next show already highlights that row.
 */
package com.calvenix.yanxun.play.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The player's definition menu: one row per definition name above the anchor, the current one
 * highlighted. Picking a row hides the menu and reports its index.
 */
public class DefinitionPopup {

    public interface OnDefinitionSelectListener {
        void onDefinitionSelected(int index);
    }

    /**
     * Opaque orange in ARGB; rows that are not selected are white.
     */
    private static final int SELECTED_COLOR = 0xFFFF9800;

    private final Context context;
    private final LinearLayout itemLayout;
    private final PopupWindow popupWindow;
    private final int itemHeight;
    /**
     * Not range-checked: an index outside the rows leaves every row white.
     */
    private int selectedIndex;
    private OnDefinitionSelectListener listener;

    /**
     * @param background   drawable resource behind the rows
     * @param selectedIndex index of the current definition
     * @param itemHeight   height of one row in px
     */
    public DefinitionPopup(Context context, int background, int selectedIndex, int itemHeight) {
        this.context = context;
        this.selectedIndex = selectedIndex;
        this.itemHeight = itemHeight;
        itemLayout = new LinearLayout(context);
        itemLayout.setOrientation(LinearLayout.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(context, background);
        itemLayout.setBackground(drawable);
        popupWindow = new PopupWindow(itemLayout, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // With the focusable flag passed above, this lets a touch outside the rows close the
        // popup.
        popupWindow.setOutsideTouchable(true);
    }

    public void setItems(String[] items) {
        // Earlier rows are dropped so repeated calls replace the list rather than append to it.
        itemLayout.removeAllViews();
        // Side padding is a third of the row height, e.g. 48 px rows get 16 px on each side.
        int padding = itemHeight / 3;
        for (int i = 0; i < items.length; i++) {
            TextView item = new TextView(context);
            item.setText(items[i]);
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding, 0, padding, 0);
            final int index = i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is stored and the rows recoloured before anything else, so the
                    // next show highlights this row; with no listener the tap only hides the menu.
                    selectedIndex = index;
                    updateItems();
                    hide();
                    if (listener != null) {
                        listener.onDefinitionSelected(index);
                    }
                }
            });
            itemLayout.addView(item, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        }
        updateItems();
    }

    public void setOnItemSelectListener(OnDefinitionSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the rows just above the anchor.
     */
    public void show(View anchor) {
        // Row heights are fixed, so the height is computed from the row count instead of measured.
        // For example, a 40 px anchor with three 50 px rows gives a y offset of -190, which lifts
        // the popup from below the anchor so it ends at the anchor's top edge.
        int height = itemHeight * itemLayout.getChildCount();
        popupWindow.showAsDropDown(anchor, 0, -(anchor.getHeight() + height));
    }

    public void hide() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void updateItems() {
        for (int i = 0; i < itemLayout.getChildCount(); i++) {
            TextView item = (TextView) itemLayout.getChildAt(i);
            item.setTextColor(i == selectedIndex ? SELECTED_COLOR : Color.WHITE);
        }
    }
}
