package com.calvenix.yanxun.ui.guide;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

/**
 * A tip of a guide: its text shown in white below the highlighted view. Tapping it dismisses the
 * guide it is linked to.
 */
public class TipComponent {

    private final String text;
    private GuideController guide;

    public TipComponent(String text) {
        this.text = text;
    }

    public void setGuide(GuideController guide) {
        this.guide = guide;
    }

    View createView(Context context, GuideController shownBy) {
        if (guide == null) {
            guide = shownBy;
        }
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(16);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guide.dismiss();
            }
        });
        return view;
    }
}
