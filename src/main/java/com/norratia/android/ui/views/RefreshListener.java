/*
 * A callback with no arguments; the pull distance itself is not passed on.
 */
package com.norratia.android.ui.views;

/** Told when a CustomWebView is pulled down far enough to reload. */
public interface RefreshListener {
    void onRefresh();
}
