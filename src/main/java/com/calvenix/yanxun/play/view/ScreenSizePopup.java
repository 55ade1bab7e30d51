package com.calvenix.yanxun.play.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.calvenix.yanxun.R;

/**
 * The player's screen size menu: a column of radio buttons (满屏, 100%, 75%, 50%) at the right
 * edge of the player, 100% checked at first. A choice is reported and the menu hides.
 */
public class ScreenSizePopup {

    private static final int[] IDS = {R.id.rb_screensize_full, R.id.rb_screensize_100,
            R.id.rb_screensize_75, R.id.rb_screensize_50};
    private static final String[] LABELS = {"满屏", "100%", "75%", "50%"};

    private final RadioGroup radioGroup;
    private final PopupWindow popupWindow;

    /**
     * @param height height of the menu in px (the player's height)
     */
    public ScreenSizePopup(Context context, int height) {
        radioGroup = new RadioGroup(context);
        radioGroup.setOrientation(RadioGroup.VERTICAL);
        radioGroup.setGravity(Gravity.CENTER_VERTICAL);
        radioGroup.setBackgroundColor(0xCC000000);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        radioGroup.setPadding(padding, 0, padding, 0);
        for (int i = 0; i < IDS.length; i++) {
            RadioButton button = new RadioButton(context);
            button.setId(IDS[i]);
            button.setText(LABELS[i]);
            button.setTextColor(Color.WHITE);
            radioGroup.addView(button);
        }
        radioGroup.check(R.id.rb_screensize_100);
        popupWindow = new PopupWindow(radioGroup, ViewGroup.LayoutParams.WRAP_CONTENT,
                height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
    }

    public void setOnCheckedChangeListener(final RadioGroup.OnCheckedChangeListener listener) {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (listener != null) {
                    listener.onCheckedChanged(group, checkedId);
                }
                hide();
            }
        });
    }

    /**
     * Shows the menu at the right edge of the given view (the player area).
     */
    public void show(View parent) {
        int[] location = new int[2];
        parent.getLocationInWindow(location);
        popupWindow.showAtLocation(parent, Gravity.RIGHT | Gravity.TOP, 0, location[1]);
    }

    public void hide() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
