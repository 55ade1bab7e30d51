package com.calvenix.yanxun.util.display;

/**
 * The largest size, in px, a loaded bitmap is meant to have.
 */
public class BitmapSizeConfig {

    public final int maxWidth;
    public final int maxHeight;

    public BitmapSizeConfig(int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }
}
