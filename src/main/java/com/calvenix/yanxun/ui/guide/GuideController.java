/*
 * Displays a guide described by a GuideBuilder as a full-window overlay view added to the
 * activity's decor view. show measures the target, builds a hole rectangle around it, places each
 * tip view at the hole's bottom-left corner, attaches the overlay and notifies the listener.
 * dismiss detaches the overlay and clears it, so show can run again. The mask field is the shared
 * state that makes both calls do nothing when repeated.
 */
package com.calvenix.yanxun.ui.guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Shows a guide built by GuideBuilder: a dark mask over the whole window with a rounded hole
 * around the target view, and each tip just below the hole. Tapping the mask (unless touches pass
 * through it) or a tip dismisses the guide.
 */
public class GuideController {

    private final GuideBuilder builder;
    /**
     * Chooses window-relative coordinates instead of screen-relative ones for the target's
     * location. It must be set before show.
     */
    private boolean shouldCheckLocInWindow;
    private MaskLayout mask;

    GuideController(GuideBuilder builder) {
        this.builder = builder;
    }

    public void setShouldCheckLocInWindow(boolean shouldCheckLocInWindow) {
        this.shouldCheckLocInWindow = shouldCheckLocInWindow;
    }

    public void show(Activity activity) {
        // Already showing, so a second call adds no second overlay.
        if (mask != null) {
            return;
        }
        int[] loc = new int[2];
        View target = builder.targetView;
        if (shouldCheckLocInWindow) {
            target.getLocationInWindow(loc);
        } else {
            target.getLocationOnScreen(loc);
        }
        // Example: a target at (100,200) of size 300x80 with 10 px padding on every side gives a
        // hole from (90,190) to (410,290).
        RectF hole = new RectF(loc[0] - builder.paddingLeft, loc[1] - builder.paddingTop,
                loc[0] + target.getWidth() + builder.paddingRight,
                loc[1] + target.getHeight() + builder.paddingBottom);

        mask = new MaskLayout(activity, hole);
        // With no click listener the mask does not consume taps. When the listener is set, a tap
        // anywhere on the mask dismisses the guide.
        if (!builder.outsideTouchable) {
            mask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        for (TipComponent component : builder.components) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Every tip gets the same margins, so several tips are stacked at the hole's
            // bottom-left, for example at (90,290) in the example above.
            lp.leftMargin = (int) hole.left;
            lp.topMargin = (int) hole.bottom;
            mask.addView(component.createView(activity, this), lp);
        }
        ((ViewGroup) activity.getWindow().getDecorView()).addView(mask, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.listener != null) {
            builder.listener.onShown();
        }
    }

    public void dismiss() {
        if (mask == null) {
            return;
        }
        // The overlay may already have been detached, for example with its window, so the parent
        // is checked before removal.
        ViewGroup parent = (ViewGroup) mask.getParent();
        if (parent != null) {
            parent.removeView(mask);
        }
        // Clearing the field lets a later show build a fresh overlay.
        mask = null;
        if (builder.listener != null) {
            builder.listener.onDismiss();
        }
    }

    /**
     * A full-size frame that paints the translucent mask itself and hosts the tip views.
     */
    private class MaskLayout extends FrameLayout {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF hole;

        MaskLayout(Context context, RectF hole) {
            super(context);
            this.hole = hole;
            // FrameLayout skips onDraw by default, and the mask would not be painted without this
            // call.
            setWillNotDraw(false);
            paint.setColor(Color.argb(builder.alpha, 0, 0, 0));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Path path = new Path();
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            if (!builder.overlayTarget) {
                // With EVEN_ODD filling, the area inside both the full rectangle and the rounded
                // hole is left unpainted, so the target shows through.
                path.addRoundRect(hole, builder.highTargetCorner, builder.highTargetCorner, Path.Direction.CW);
                path.setFillType(Path.FillType.EVEN_ODD);
            }
            canvas.drawPath(path, paint);
        }
    }
}
