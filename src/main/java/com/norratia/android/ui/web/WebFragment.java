/*
 * Shows one URL full-screen in a JavaScript-enabled web view. The URL comes from the "url"
 * argument that WebPageHelper.showWebPage sets; with no such argument the view is returned with
 * nothing loaded. The webView field is assigned here from the inflated layout.
 */
package com.norratia.android.ui.web;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.util.media.MediaUtils;

import com.norratia.android.ui.adapter.NorratiaWebViewClient;
import com.norratia.android.ui.dialog.NoInternetDialogFragment;
import com.norratia.android.ui.profile.WebPageFragment;
import com.norratia.android.ui.views.CustomWebView;

final class WebFragment extends WebPageFragment {

	@SuppressLint("SetJavaScriptEnabled")
	@Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(MediaUtils.getResourceId("layout", "z_norratia_fragment_web"), container, false);
        webView = (CustomWebView)view.findViewById(MediaUtils.getResourceId("id", "webView"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new NorratiaWebViewClient());
        webView.setBackgroundColor(MediaUtils.getColorResource("norratiaLegalBackground"));
        Bundle b = getArguments();
        if(b != null && b.containsKey("url")) {
            // Without a connection nothing is loaded, and a no-internet dialog is shown through
            // the activity's framework fragment manager instead.
            if(MediaUtils.isNetworkConnected()) {
                // Hides the header views inside the inner web view before the page starts loading.
                WebPageHelper.hideHeader(webView.getWebView());
                String url = b.getString("url");
                webView.loadUrl(url);
            } else {
                new NoInternetDialogFragment().show(getActivity().getFragmentManager(), null);
            }
        }
    	return view;
    }
}
