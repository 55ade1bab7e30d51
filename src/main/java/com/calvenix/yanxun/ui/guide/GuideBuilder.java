/*
 * Collects the settings of a highlight guide through chained setters, then hands itself to a
 * GuideController via createGuide. The fields are package-private and the controller reads them
 * directly: the target and padding when show runs, and alpha, corner and overlayTarget while
 * building and drawing the mask. Tips are kept in the order they were added.
 */
package com.calvenix.yanxun.ui.guide;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the settings of a one-off guide: the view to highlight, the mask's alpha (0-255), the
 * highlight's corner radius and padding (px), whether the mask also covers the target and whether
 * touches pass through the mask, plus the tips shown beside the highlight.
 */
public class GuideBuilder {

    /**
     * Receives onShown after the mask is attached and onDismiss after it is removed.
     */
    public interface GuideListener {
        void onShown();

        void onDismiss();
    }

    View targetView;
    /**
     * Used as the alpha of the black mask, from 0 (invisible) to 255 (opaque). The default is 150.
     */
    int alpha = 150;
    /**
     * Radius in px used for both x and y of the hole's rounded corners.
     */
    int highTargetCorner;
    /**
     * The four paddings widen the hole beyond the target's bounds on their own side. For example,
     * paddingTop 10 moves the hole's top edge 10 px above the target.
     */
    int paddingTop;
    int paddingLeft;
    int paddingRight;
    int paddingBottom;
    /**
     * When true, the mask is drawn over the target too, with no hole.
     */
    boolean overlayTarget;
    /**
     * When true, the controller sets no click listener on the mask, so tapping the mask does not
     * dismiss the guide.
     */
    boolean outsideTouchable;
    GuideListener listener;
    final List<TipComponent> components = new ArrayList<TipComponent>();

    public GuideBuilder setTargetView(View targetView) {
        this.targetView = targetView;
        return this;
    }

    public GuideBuilder setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    public GuideBuilder setHighTargetCorner(int corner) {
        this.highTargetCorner = corner;
        return this;
    }

    public GuideBuilder setHighTargetPaddingTop(int padding) {
        this.paddingTop = padding;
        return this;
    }

    public GuideBuilder setHighTargetPaddingLeft(int padding) {
        this.paddingLeft = padding;
        return this;
    }

    public GuideBuilder setHighTargetPaddingRight(int padding) {
        this.paddingRight = padding;
        return this;
    }

    public GuideBuilder setHighTargetPaddingBottom(int padding) {
        this.paddingBottom = padding;
        return this;
    }

    public GuideBuilder setOverlayTarget(boolean overlayTarget) {
        this.overlayTarget = overlayTarget;
        return this;
    }

    public GuideBuilder setOutsideTouchable(boolean outsideTouchable) {
        this.outsideTouchable = outsideTouchable;
        return this;
    }

    public GuideBuilder setOnVisibilityChangedListener(GuideListener listener) {
        this.listener = listener;
        return this;
    }

    public GuideBuilder addComponent(TipComponent component) {
        components.add(component);
        return this;
    }

    /**
     * The controller keeps this builder rather than a snapshot, so setters called later still
     * affect a guide that has not been shown yet.
     */
    public GuideController createGuide() {
        return new GuideController(this);
    }
}
