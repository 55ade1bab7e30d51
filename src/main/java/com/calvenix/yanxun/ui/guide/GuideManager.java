package com.calvenix.yanxun.ui.guide;

/**
 * Holder type of the screens' (unused) guide fields; the guide itself is GuideBuilder/GuideController.
 */
public class GuideManager {
}
