package com.norratia.android.ui.adapter;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.util.media.MediaUtils;
import com.norratia.android.ui.web.WebPageHelper;

public final class NorratiaWebViewClient extends WebViewClient {
    @Override
    public final void onPageFinished(WebView view, String url) {
        WebPageHelper.hideLoadingOverlay(view);

        // Horizontal padding comes from norratiaWatchPadding and vertical padding is 0. The style
        // is appended after every finished page.
        String padding = "0px " + MediaUtils.pxToDp(MediaUtils.getDimenResource("norratiaWatchPadding"), view.getContext()) + "px";
        String styleTag = "<style>body{background-color:#555;padding:" + padding + "}</style>";
        view.loadUrl("javascript:document.getElementsByTagName('html')[0].innerHTML+='" + styleTag + "';");
    }

    /**
     * Returning true stops the WebView from loading any link it navigates to.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // We don't want users navigating to other urls!
        return true;
    }
}
