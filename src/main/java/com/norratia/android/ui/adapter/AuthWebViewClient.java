/*
 * Watches a login WebView for the redirect that ends an OAuth flow. A URL starting with the given
 * prefix is passed, with the service and request token, to the redirect handler, and the hosting
 * activity is finished.
 */
package com.norratia.android.ui.adapter;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norratia.android.AuthRedirectHandler;
import com.norratia.android.Norratia;

import org.scribe.model.Token;
import org.scribe.oauth.OAuthService;

public class AuthWebViewClient extends WebViewClient {
    private String redirectPrefix;
    private OAuthService service;
    private Token requestToken;
    public Activity activity;

    public AuthWebViewClient(String redirectPrefix, OAuthService service, Token requestToken, Activity activity) {
        this.redirectPrefix = redirectPrefix;
        this.service = service;
        this.requestToken = requestToken;
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true keeps the WebView from loading the redirect URL itself; any other URL,
        // including null, returns false and loads as normal.
        if (url != null && url.startsWith(redirectPrefix)) {
            Norratia.getAuthCenter();
            AuthRedirectHandler.handleRedirect(url, service, requestToken);
            activity.finish();

            return true;
        }

        return false;
    }
}
