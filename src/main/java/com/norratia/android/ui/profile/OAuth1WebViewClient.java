/*
 * Adapts the shared OAuth 1.0 web view client to OAuthLoginFragment, hiding the loading overlay
 * when a page finishes and deciding link by link whether the WebView loads it. The base client
 * decides first on each URL. Links it does not handle open in another app when the fragment's
 * shouldOpenExternally says so.
 */
package com.norratia.android.ui.profile;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import com.norratia.android.Norratia.NorratiaLogger;
import com.norratia.android.ui.adapter.AuthWebViewClient;
import com.norratia.android.ui.web.WebPageHelper;

import org.scribe.model.Token;
import org.scribe.oauth.OAuthService;

final class OAuth1WebViewClient extends AuthWebViewClient {

    private OAuthLoginFragment fragment;

    OAuth1WebViewClient(OAuthLoginFragment fragment, String callback, OAuthService oauthService, Token oauthRequest, Activity activity) {
        super(callback, oauthService, oauthRequest, activity);
        this.fragment = fragment;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        WebPageHelper.hideLoadingOverlay(view);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Each navigation first hides the soft keyboard, using the window token of the fragment's
        // web view.
        InputMethodManager inputManager = (InputMethodManager) this.fragment.getHostActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(this.fragment.webView.getWindowToken(), 0);

        boolean shouldOverride;
        // True blocks the load, both when an external app opens the link and when none is found,
        // so an unhandled external link is logged and dropped instead of loading in place. Only
        // false lets the WebView load the URL.
        if (super.shouldOverrideUrlLoading(view, url)) {
            shouldOverride = true; // already handled by AuthWebViewClient
        } else {
            Uri parsed = Uri.parse(url);
            if (OAuthLoginFragment.shouldOpenExternally(this.fragment, parsed)) {
                try {
                    Intent launch = new Intent(Intent.ACTION_VIEW, parsed);
                    this.activity.startActivity(launch);
                    shouldOverride = true;
                } catch (ActivityNotFoundException e) {
                    NorratiaLogger.error("Could not load activity with uri: " +
                            parsed);
                    shouldOverride = true;
                }
            } else {
                shouldOverride = false;
            }
        }
        return shouldOverride;
    }
}
