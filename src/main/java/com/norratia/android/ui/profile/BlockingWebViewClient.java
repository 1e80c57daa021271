/*
 * Keeps a web view on its first page by swallowing link navigation, and removes the loading
 * overlay when a page finishes loading.
 */
package com.norratia.android.ui.profile;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norratia.android.ui.web.WebPageHelper;

final class BlockingWebViewClient extends WebViewClient {
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        return true;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        WebPageHelper.hideLoadingOverlay(view);
    }
}
