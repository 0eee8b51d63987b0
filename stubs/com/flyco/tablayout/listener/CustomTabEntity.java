/*
 * Replacement for the flyco tab-layout library's CustomTabEntity (not the vendor's code): written
 * here from its callers, with only what they use. One entry of a CommonLayout: a title and the
 * drawable ids shown when the tab is selected and when it is not.
 */
package com.flyco.tablayout.listener;

public interface CustomTabEntity {

    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
