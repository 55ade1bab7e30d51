// Stand-in for FlycoTabLayout's OnTabSelectListener (com.flyco.tablayout.listener), which is not
// served by any registry: told when a tab of SlidingTabLayout is tapped.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    /** A tab other than the current one was tapped; the pager moves to it. */
    void onTabSelect(int position);

    /** The current tab was tapped again. */
    void onTabReselect(int position);
}
