/*
 * Runs an OAuth login page inside the inherited web view, driven by fragment arguments: loginUrl,
 * oauth ("1.0" or "2.0"), apiKey, apiSecret, callback and class, plus scope for 2.0 and token for
 * 1.0. onCreateView records the login URL's base domain, builds the OAuth service and installs the
 * matching web view client, then loads the URL if the network is up. The clients call
 * shouldOpenExternally for links they do not handle themselves, comparing each link's domain with
 * baseDomain.
 */
package com.norratia.android.ui.profile;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.util.media.MediaUtils;

import com.norratia.android.AuthRedirectHandler;
import com.norratia.android.Norratia.NorratiaLogger;
import com.norratia.android.oauth.OAuthRequestBuilder;
import com.norratia.android.ui.dialog.NoInternetDialogFragment;
import com.norratia.android.ui.web.WebPageHelper;

import org.scribe.model.Token;
import org.scribe.oauth.OAuthService;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Web page fragment that runs an OAuth 1.0 or 2.0 login flow in its WebView.
 */
public final class OAuthLoginFragment extends WebPageFragment {

    /**
     * Captures the last two dot-separated labels of a host: for "accounts.example.com" the lazy
     * prefix takes "accounts." and group 1 is "example.com". A host with no dot does not match.
     */
    static final Pattern DOMAIN_PATTERN = Pattern.compile(".*?([^.]+\\.[^.]+)$");

    /**
     * Set in onCreateView from the login URL; it stays empty when there is no loginUrl argument or
     * its host does not match.
     */
    String baseDomain = "";
    private OAuthService oauthService;

    /**
     * Market links and links to other domains that are not part of the OAuth
     * flow are opened outside the WebView.
     */
    static boolean shouldOpenExternally(OAuthLoginFragment fragment, Uri uri) {
        Matcher matcher = DOMAIN_PATTERN.matcher(uri.getHost() != null ? uri.getHost() : "");
        // A host that does not match, or none (a mailto: or tel: link), yields "", which differs
        // from any matched base domain.
        String thisDomain = matcher.matches() ? matcher.group(1) : "";
        return (uri.getScheme().equals("market") ||
                !thisDomain.equals(fragment.baseDomain) &&
                 !uri.toString().contains("oauth"));
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        this.webView.setBackgroundColor(Color.WHITE);

        Bundle args = this.getArguments();
        // Without a loginUrl argument nothing is configured or loaded, and the bare view is
        // returned.
        if (args != null && args.containsKey("loginUrl")) {
            Matcher matcher = DOMAIN_PATTERN.matcher(Uri.parse(args.getString("loginUrl")).getHost());
            if (matcher.matches()) {
                this.baseDomain = matcher.group(1);
            }

            String oauthVersion = args.getString("oauth");
            // An unknown version is only logged, leaving oauthService null and no client installed
            // here; a missing oauth argument skips this block without a log.
            if (oauthVersion != null) {
                if (oauthVersion.equals("2.0")) {
                    this.oauthService = new OAuthRequestBuilder()
                        .provider((Class) args.getSerializable("class"))
                        .apiKey(args.getString("apiKey"))
                        .apiSecret(args.getString("apiSecret"))
                        .scope(args.getString("scope"))
                        .callback(args.getString("callback"))
                        .build();
                    this.webView.setWebViewClient(new OAuth2WebViewClient(this, args.getString("callback"), this.oauthService, this.getHostActivity()));
                } else if (oauthVersion.equals("1.0")) {
                    // The 1.0 flow takes no scope and uses the request token passed as the token
                    // argument.
                    this.oauthService = new OAuthRequestBuilder()
                        .provider((Class) args.getSerializable("class"))
                        .apiKey(args.getString("apiKey"))
                        .apiSecret(args.getString("apiSecret"))
                        .callback(args.getString("callback"))
                        .build();
                    Token oauthRequest = (Token) args.getSerializable("token");
                    this.webView.setWebViewClient(new OAuth1WebViewClient(this, args.getString("callback"), this.oauthService, oauthRequest, this.getHostActivity()));
                } else {
                    NorratiaLogger.error("Error: unknown oauth version " + oauthVersion);
                }
            }

            /* Make sure there's network */
            if (!MediaUtils.isNetworkConnected()) {
                // The client is installed before this check, so cancelAuth can tell whether a
                // service was built; the login URL is then left unloaded.
                new NoInternetDialogFragment().show(this.getHostActivity().getFragmentManager(),  null);
                this.cancelAuth();
                return view;
            }

            WebPageHelper.hideHeader(this.webView.getWebView());
            this.webView.loadUrl(args.getString("loginUrl"));
        }

        return view;
    }

    /**
     * Writes the new size into the inner WebView's layout params; requestLayout makes the change
     * take effect.
     */
    public final void resizeWebView(int newWidth, int newHeight) {
        ViewGroup.LayoutParams params = this.webView.getWebView().getLayoutParams();
        params.width = newWidth;
        params.height = newHeight;
        this.webView.getWebView().requestLayout();
    }

    /**
     * cancel the authentication
     */
    public final void cancelAuth() {
        // AuthRedirectHandler.cancel runs only when onCreateView built a service, that is, for a
        // recognised oauth version.
        if (this.oauthService != null) {
            AuthRedirectHandler.cancel();
        }
    }
}
