/*
 * Shows a grid of image files from a path list and lets the user check some of them, within a cap
 * derived from a count string. Cells are built in code and reused through a tag holder. Picasso
 * loads each file into its cell. The cell's click listener is the only writer of selectionMap, and
 * each checkbox mirrors that map. Callers read the checked positions through getSelectionMap and
 * reset them with clearSelection.
 */
package com.calvenix.yanxun.ui.adapter.photo;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.calvenix.yanxun.util.ToastUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Selectable image grid of the photo wall. Shows the images of the given path list (the same list
 * instance the activity refills) and keeps the checked positions. num is how many images the
 * caller already holds, so at most 9 - num can be checked.
 */
public class PhotoGridAdapter extends BaseAdapter {

    /**
     * Total images allowed; the checkable count is this minus the number already held.
     */
    private static final int MAX_IMAGES = 9;

    private final Context context;
    /**
     * The list is stored, not copied, so changes made by the caller show up after
     * notifyDataSetChanged.
     */
    private final ArrayList<String> paths;
    private final int maxCount;
    /**
     * Keys are grid positions. Only keys are ever tested, so a present key means checked and the
     * value is always true.
     */
    private final HashMap<Integer, Boolean> selectionMap = new HashMap<Integer, Boolean>();

    public PhotoGridAdapter(Context context, ArrayList<String> paths, String num) {
        this.context = context;
        this.paths = paths;
        int held = 0;
        try {
            // Integer.parseInt throws NumberFormatException for null as well as for non-numeric
            // text, so both cases leave held at 0 and allow 9 checks. For example, "3" gives
            // maxCount 6.
            held = Integer.parseInt(num);
        } catch (NumberFormatException e) {
            // no count given: nothing held yet
        }
        // A held count above 9 makes maxCount negative, so size() >= maxCount is always true and
        // nothing can be checked.
        this.maxCount = MAX_IMAGES - held;
    }

    @Override
    public int getCount() {
        return paths == null ? 0 : paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CellHolder holder;
        if (convertView == null) {
            FrameLayout cell = new FrameLayout(context);
            // The column width can still be 0 before the grid is laid out. In that case, or for
            // another parent type, a third of the screen width is used, for example 1080 px gives
            // 360 px square-ish cells.
            int size = parent instanceof GridView ? ((GridView) parent).getColumnWidth() : 0;
            if (size <= 0) {
                size = context.getResources().getDisplayMetrics().widthPixels / 3;
            }
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            holder = new CellHolder();
            holder.image = new ImageView(context);
            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(holder.image, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            holder.check = new CheckBox(context);
            // Keeping the box from taking taps or focus lets a tap on it reach the cell's
            // listener, so the box only changes through selectionMap.
            holder.check.setClickable(false);
            holder.check.setFocusable(false);
            cell.addView(holder.check, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
            cell.setTag(holder);
            convertView = cell;
        } else {
            holder = (CellHolder) convertView.getTag();
        }

        Picasso.with(context).load(new File(paths.get(position))).fit().centerCrop().into(holder.image);
        // A recycled cell may still show the check state of its previous position, so the state is
        // set again from the map on every bind.
        holder.check.setChecked(selectionMap.containsKey(position));
        // The listener is replaced on every bind because a reused cell now stands for a new
        // position. It captures that position and this cell's holder.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchecking is always allowed. Checking is refused with a toast once the map
                // already holds maxCount entries.
                if (selectionMap.containsKey(position)) {
                    selectionMap.remove(position);
                } else if (selectionMap.size() >= maxCount) {
                    ToastUtils.showToast("最多可添加" + MAX_IMAGES + "张图片。");
                    return;
                } else {
                    selectionMap.put(position, true);
                }
                holder.check.setChecked(selectionMap.containsKey(position));
            }
        });
        return convertView;
    }

    /**
     * Returns the live map rather than a copy, so the caller sees later taps too.
     */
    public HashMap<Integer, Boolean> getSelectionMap() {
        return selectionMap;
    }

    public void clearSelection() {
        selectionMap.clear();
    }

    private static class CellHolder {
        ImageView image;
        CheckBox check;
    }
}
