/*
 * Shows a web page inside the app, loading the address that the fragment's arguments hold under
 * "url". The page runs with JavaScript on and with a client that stops the view from following
 * links. A loading overlay covers the web view until the client sees the page finish. Subclasses
 * can reach the view through the protected field.
 */
package com.norratia.android.ui.profile;

import app.util.core.ui.ContentFragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import app.util.media.MediaUtils;

import com.norratia.android.ui.dialog.NoInternetDialogFragment;
import com.norratia.android.ui.web.WebPageHelper;
import com.norratia.android.ui.views.CustomWebView;

@SuppressLint("ValidFragment")
public class WebPageFragment extends ContentFragment {
    protected CustomWebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(MediaUtils.getResourceId("layout", "z_norratia_fragment_web"), container, false);

        webView = (CustomWebView) view.findViewById(MediaUtils.getResourceId("id", "webView"));
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new BlockingWebViewClient());
        webView.setBackgroundColor(MediaUtils.getColorResource("norratiaActivityBackground"));

        Bundle args = getArguments();
        // Without a url argument the view stays empty. When the device is offline, the no-internet
        // dialog is shown instead of loading, so no overlay is put up.
        if (args != null && args.containsKey("url")) {
            if (!MediaUtils.isNetworkConnected()) {
                NoInternetDialogFragment dialog = new NoInternetDialogFragment();
                dialog.show(getActivity().getFragmentManager(), null);
            } else {
                WebPageHelper.showLoadingOverlay(webView.getWebView());
                webView.loadUrl(args.getString("url"));
            }
        }

        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The web view goes with the fragment's view; a pause keeps it for the return.
        webView.destroyWebView();
    }
}
