/*
 * Hands each touch on a CustomWebView to its static handleTouch while the view is refreshable. It
 * then returns false, so the view still receives the event for the page.
 */
package com.norratia.android.ui.views;

import android.view.MotionEvent;
import android.view.View;

/** Follows the pull on a refreshable CustomWebView and leaves the touch to the page. */
final class WebTouchListener implements View.OnTouchListener {
    private final CustomWebView owner;

    WebTouchListener(CustomWebView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (owner.refreshable) {
            CustomWebView.handleTouch(owner, event);
        }
        return false;
    }
}
