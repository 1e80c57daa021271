/*
 * Called by SlidingTabLayout before the pager moves to the tapped page.
 */
package com.norratia.android.ui.views;

/** Told which tab of a SlidingTabLayout was tapped, also when it is the tab already shown. */
public interface OnTabSelectedListener {
    void onTabSelected(int position);
}
