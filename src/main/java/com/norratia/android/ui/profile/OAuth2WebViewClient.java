/*
 * Adapts the OAuth 2.0 redirect client to OAuthLoginFragment, hiding the loading overlay when a
 * page finishes and filtering which links the WebView may load. Links the base client does not
 * handle open in another app when shouldOpenExternally says so. Only the remaining links load in
 * the WebView.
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
import com.norratia.android.ui.adapter.AuthRedirectClient;
import com.norratia.android.ui.web.WebPageHelper;

import org.scribe.oauth.OAuthService;

final class OAuth2WebViewClient extends AuthRedirectClient {

    private OAuthLoginFragment fragment;

    OAuth2WebViewClient(OAuthLoginFragment fragment, String callback, OAuthService oauthService, Activity activity) {
        super(callback, oauthService, activity);
        this.fragment = fragment;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        WebPageHelper.hideLoadingOverlay(view);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Starting at true means every path but the in-WebView case blocks the load. That covers a
        // disabled view, a URL the base client handles, and external links whether or not an app
        // opens them.
        boolean shouldOverride = true;
        if (!view.isEnabled()) {
            /* While the view is disabled, don't let the user navigate */
            return shouldOverride;
        }

        // The keyboard is hidden only when the view is enabled.
        InputMethodManager inputManager = (InputMethodManager) this.fragment.getHostActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(this.fragment.webView.getWindowToken(), 0);

        if (!super.shouldOverrideUrlLoading(view, url)) {
            Uri parsed = Uri.parse(url);
            if (OAuthLoginFragment.shouldOpenExternally(this.fragment, parsed)) {
                try {
                    Intent launch = new Intent(Intent.ACTION_VIEW, parsed);
                    this.activity.startActivity(launch);
                } catch (ActivityNotFoundException e) {
                    NorratiaLogger.error("Could not load activity with uri: " +
                            parsed);
                }
            } else {
                shouldOverride = false;
            }
        }
        return shouldOverride;
    }
}
