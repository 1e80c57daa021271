package com.norratia.android.ui.adapter;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norratia.a.a.d.i;
import com.norratia.net.request.d;
import com.norratia.android.AuthRedirectHandler;
import com.norratia.android.Norratia;

/**
 * Watches WebView navigation for the redirect prefix and hands a matching URL to the redirect
 * handler.
 */
public class AuthWebViewClient extends WebViewClient {
    private String redirectPrefix;
    private d callback;
    private i authCallback;
    public Activity activity;

    public AuthWebViewClient(String redirectPrefix, d callback, i authCallback, Activity activity) {
        this.redirectPrefix = redirectPrefix;
        this.callback = callback;
        this.authCallback = authCallback;
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Null and non-matching URLs return false, so the WebView loads them normally.
        if (url != null && url.startsWith(redirectPrefix)) {
            Norratia.getAuthCenter();
            AuthRedirectHandler.handleRedirect(url, callback, authCallback);
            // The activity closes once the redirect is handed off. Returning true keeps the
            // WebView from loading the redirect URL.
            activity.finish();

            return true;
        }

        return false;
    }
}
