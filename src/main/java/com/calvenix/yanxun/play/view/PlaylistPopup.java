/*
 * Lists a course's videos in a ListView held in a focusable PopupWindow pinned to the right of the
 * player. VideoAdapter reads the shared videos list and the selection index on every getView, so a
 * new selection shows only after refresh or show calls notifyDataSetChanged. show also scrolls to
 * the selection and lines up the popup's top with the player's top in window coordinates.
 */
package com.calvenix.yanxun.play.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvenix.yanxun.model.bean.CourseInfo;

import java.util.List;

/**
 * The player's video list: the course's video names at the right edge of the player, the playing
 * one highlighted. A tap goes to the listener set with setOnItemClickListener.
 */
public class PlaylistPopup {

    private static final int SELECTED_COLOR = 0xFFFF9800;

    private final Context context;
    private final List<CourseInfo.Video> videos;
    private final ListView listView;
    private final PopupWindow popupWindow;
    private final VideoAdapter adapter = new VideoAdapter();
    /**
     * Index of the highlighted row; it starts at 0 and is not checked against the list size.
     */
    private int selection;

    /**
     * @param height height of the list in px (the player's height)
     */
    public PlaylistPopup(Context context, int height, List<CourseInfo.Video> videos) {
        this.context = context;
        this.videos = videos;
        listView = new ListView(context);
        listView.setBackgroundColor(0xCC000000);
        listView.setAdapter(adapter);
        // A third of the display width, e.g. 1920 px gives 640 px.
        int width = context.getResources().getDisplayMetrics().widthPixels / 3;
        popupWindow = new PopupWindow(listView, width,
                height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * Only stores the index and returns this for chaining; rows keep their colours until refresh
     * or show.
     */
    public PlaylistPopup setSelection(int position) {
        selection = position;
        return this;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    /**
     * Redraws the rows, e.g. after setSelection.
     */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the list at the right edge of the given view (the player area), scrolled to the
     * selection.
     */
    public void show(View parent) {
        adapter.notifyDataSetChanged();
        // Scrolls the list so the selected row is in view when the popup opens.
        listView.setSelection(selection);
        int[] location = new int[2];
        parent.getLocationInWindow(location);
        // location[1] is the parent's top in the window and becomes the y offset, so the list
        // starts level with the player; x 0 keeps it flush with the right edge.
        popupWindow.showAtLocation(parent, Gravity.RIGHT | Gravity.TOP, 0, location[1]);
    }

    public void hide() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private class VideoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list counts as empty, so no row is requested from getItem or getView.
            return videos == null ? 0 : videos.size();
        }

        @Override
        public Object getItem(int position) {
            return videos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every row is a plain TextView, so a recycled view can be cast and only its text and
            // colour set again.
            TextView item = (TextView) convertView;
            if (item == null) {
                item = new TextView(context);
                // 12 dp in pixels, e.g. 24 px at density 2.
                int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
                item.setPadding(padding, padding, padding, padding);
                item.setGravity(Gravity.CENTER_VERTICAL);
            }
            item.setText(videos.get(position).getName());
            item.setTextColor(position == selection ? SELECTED_COLOR : Color.WHITE);
            return item;
        }
    }
}
