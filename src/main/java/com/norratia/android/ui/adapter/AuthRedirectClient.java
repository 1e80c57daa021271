/*
 * Watches WebView loads for a URL that begins with the redirect prefix, passes it with the OAuth
 * service to AuthRedirectHandler, then finishes the hosting activity.
 */
package com.norratia.android.ui.adapter;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norratia.android.AuthRedirectHandler;
import com.norratia.android.Norratia;
import org.scribe.oauth.OAuthService;

public class AuthRedirectClient extends WebViewClient {
    private String redirectPrefix;
    private OAuthService service;
    public Activity activity;

    public AuthRedirectClient(String redirectPrefix, OAuthService service, Activity activity) {
        this.redirectPrefix = redirectPrefix;
        this.service = service;
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A null or non-matching URL returns false, so the WebView loads it normally; true stops
        // the redirect page loading.
        if (url != null && url.startsWith(redirectPrefix)) {
            Norratia.getAuthCenter();
            AuthRedirectHandler.handleRedirect(url, service);
            activity.finish();
            return true;
        } else {
            return false;
        }
    }
}
