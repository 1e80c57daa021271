/*
 * A RelativeLayout that wraps a WebView filling it and draws a pull-down bar over its top edge.
 * The WebView's touch listener is a WebTouchListener holding this layout. The static handleTouch
 * drives the bar: a down event at the top adds it, moves widen it with the pull, and a pull of
 * refreshFraction of the layout's height removes it and calls each RefreshListener. The other
 * public methods forward to the WebView. After destroyWebView the field is null, so they need no
 * further calls.
 */
package com.norratia.android.ui.views;

import app.util.media.MediaUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norratia.android.Norratia.NorratiaLogger;

import java.util.HashSet;

@SuppressLint("ClickableViewAccessibility") public class CustomWebView extends RelativeLayout {
    WebView webView;
    float touchStartY;

    boolean refreshable = false;
    boolean pulling = false;
    /**
     * The fraction of this layout's height that a pull must cover to count as full. At .3 on a
     * 1000 px high view, a 300 px pull triggers a refresh.
     */
    float refreshFraction = .3f;
    /**
     * handleTouch iterates this set as RefreshListener, so it may hold only those. Being a set, a
     * listener added twice is called once.
     */
    HashSet refreshListeners = new HashSet();
    private int pullId = View.NO_ID;
    private ViewGroup.LayoutParams layoutParams = null;

    public CustomWebView(Context context) {
        super(context);
        webView = new WebView(context);
        this.initWebView();
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context, attrs);
        this.initWebView();
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        webView = new WebView(context, attrs, defStyle);
        this.initWebView();
    }

    // Shows a bar (view id 100) at the top while the page is pulled down; a full pull notifies the refresh listeners
    static void handleTouch(CustomWebView view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.pulling = true;
                view.touchStartY = event.getY();
                // The bar is created only when none exists and this layout is not scrolled. Its
                // height is 4 × xdpi/160 pixels, e.g. 4 px at 160 dpi or 8 px at 320, and its
                // width starts at 0.
                if (view.findViewById(100) == null && view.getScrollY() == 0) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0,
                        Math.round(view.getContext().getResources().getDisplayMetrics().xdpi / 160.0F * 4.0F));
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    LinearLayout bar = new LinearLayout(view.getContext());
                    bar.setLayoutParams(params);
                    bar.setId(100);
                    bar.setBackgroundResource(MediaUtils.getResourceId("color", "norratiaButtonActive"));
                    view.addView(bar);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                view.pulling = false;
                View bar = view.findViewById(100);
                if (bar != null) {
                    view.removeView(bar);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE:
                // Moves count only while the WebView cannot scroll further up, that is, while its
                // content is at the top.
                if (view.pulling && !view.webView.canScrollVertically(-1)) {
                    LinearLayout bar = (LinearLayout) view.findViewById(100);
                    if (bar != null) {
                        float distance = event.getY() - view.touchStartY;
                        // Moving above the start point moves the start point to the finger, so a
                        // later pull is measured from the highest point reached. For example,
                        // start 200 and finger 150 give a distance of -50 and a new start of 150.
                        if (distance < 0.0F) {
                            view.touchStartY = distance + view.touchStartY;
                            distance = 0.0F;
                        }
                        // Progress is the pull as a share of the refresh distance, clamped to
                        // 0..1. With height 1000 and fraction .3, a 150 px pull gives 0.5.
                        float progress = Math.min(
                            Math.max(distance / (view.getHeight() * view.refreshFraction), 0.0F), 1.0F);
                        // At full pull the bar is removed before the listeners run. Later moves
                        // find no bar and do nothing until a new down event adds one.
                        if (progress == 1.0F) {
                            NorratiaLogger.log("CustomWebView", "Reloading page.");
                            view.removeView(bar);
                            for (RefreshListener listener : (HashSet<RefreshListener>) view.refreshListeners) {
                                listener.onRefresh();
                            }
                        }
                        RelativeLayout.LayoutParams barParams = (RelativeLayout.LayoutParams) bar.getLayoutParams();
                        double width = view.getWidth();
                        // Width grows with the square root of progress, so the bar fills fast
                        // early. Progress 0.25 on an 800 px wide view gives 0.5 × 800 = 400 px.
                        barParams.width = (int) (Math.pow(progress, 0.5) * width);
                        bar.setLayoutParams(barParams);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The WebView fills the layout with a transparent background, so whatever lies behind it shows
     * through.
     */
    private void initWebView() {
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setBackgroundColor(Color.TRANSPARENT);
        this.addView(webView);
        webView.setOnTouchListener(new WebTouchListener(this));
    }

    /**
     * Removes, empties and destroys the WebView, then nulls the field, so a second call does
     * nothing.
     */
    public void destroyWebView() {
        if (webView != null) {
            this.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public WebSettings getSettings() {
        return webView.getSettings();
    }

    public WebView getWebView() {
        return webView;
    }

    public void setIsRefreshable(boolean isRefreshable) {
        refreshable = isRefreshable;
    }

    public void setRefreshDistanceHeightFraction(float dist) {
        refreshFraction = dist;
    }

    public void setWebViewClient(WebViewClient client) {
        webView.setWebViewClient(client);
    }
}
