/*
 * Replacement for the flyco tab-layout library's OnTabSelectListener (not the vendor's code):
 * onTabSelect(int) when a tab becomes selected, onTabReselect(int) when the selected tab is
 * tapped again.
 */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {

    /** A tab other than the current one was tapped and is now selected. */
    void onTabSelect(int position);

    /** The tab that was already selected was tapped again. */
    void onTabReselect(int position);
}
