package com.norratia.android.ui;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * One-shot listener that passes the measured content size to the login fragment.
 */
final class WebLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private WebActivity activity;
    private View contentView;
    
    WebLayoutListener(WebActivity activity, View contentView) {
        this.activity = activity;
        this.contentView = contentView;
    }

    @Override
    public final void onGlobalLayout() {
        // This listener is only needed at startup, so after the first time we can remove it
        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        // Sizes are read after layout, because before the first layout width and height are both
        // 0.
        activity.webFragment.resizeWebView(contentView.getWidth(), contentView.getHeight());
    }
}
