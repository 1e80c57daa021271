/*
 * Drives a network's OAuth sign-in through the scribe library. begin, or startOAuth1, records the
 * network, and the web screen later passes the callback URL to handleRedirect. handleRedirect
 * trades it for an access token on a background thread, stores it and reports the outcome to the
 * auth center. The static network field links these calls, so they must run in that order and only
 * one sign-in can be pending.
 */
package com.norratia.android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.norratia.android.api.request.RequestHeaders;
import com.norratia.android.ui.WebActivity;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.scribe.builder.ServiceBuilder;
import org.scribe.builder.api.Api;
import org.scribe.model.Token;
import org.scribe.model.Verifier;
import org.scribe.oauth.OAuthService;

/**
 * Finishes a network's web sign-in: the login page's redirect to the callback gives a code (OAuth
 * 2.0) or a verifier (OAuth 1.0) that is traded for a token, kept in the SDK's preferences as
 * "<network>_token" with its "_expiration" or "_secret", and the auth center is told. One sign-in
 * window is open at a time; begin names its network.
 */
public final class AuthRedirectHandler {
    /**
     * Null when no sign-in is pending.
     */
    private static String network;

    private AuthRedirectHandler() {
    }

    public static void begin(String name) {
        network = name;
    }

    /** Back or a touch outside: the network stays signed out. */
    public static void cancel() {
        String name = network;
        network = null;
        if (name != null) {
            Norratia.getAuthCenter().notifyAuthChange(name, false);
        }
    }

    public static void handleRedirect(String url, OAuthService service) {
        handleRedirect(url, service, null);
    }

    public static void handleRedirect(final String url, final OAuthService service, final Token requestToken) {
        final String name = network;
        // Cleared before the exchange starts, so a repeated redirect for the same sign-in returns
        // at once.
        network = null;
        if (name == null) {
            return;
        }
        // The token exchange is network I/O, so it runs on a new thread, and the auth center is
        // notified from that thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                // Whether a request token was given picks the parameter: "code" for OAuth 2.0,
                // "oauth_verifier" for OAuth 1.0. A missing parameter leaves ok false.
                String code = Uri.parse(url).getQueryParameter(requestToken == null ? "code" : "oauth_verifier");
                try {
                    if (code != null) {
                        Token token = service.getAccessToken(requestToken, new Verifier(code));
                        // The English locale keeps the lowercased keys independent of the device
                        // language.
                        String key = name.toLowerCase(Locale.ENGLISH);
                        SharedPreferences.Editor editor = Norratia.getSharedPreferences().edit().putString(key + "_token", token.getToken());
                        if (requestToken == null) {
                            Matcher expires = Pattern.compile("expires=(\\d+)").matcher(token.getRawResponse());
                            // Example: a raw response with expires=5184000 read at device time
                            // 1000 s stores 5185000; with no expires field the stored expiration
                            // is the current time.
                            long seconds = expires.find() ? Long.parseLong(expires.group(1)) : 0;
                            editor.putString(key + "_expiration", String.valueOf(System.currentTimeMillis() / 1000 + seconds));
                        } else {
                            editor.putString(key + "_secret", token.getSecret());
                        }
                        // ok is commit's own result, so a failed write reports the network signed
                        // out.
                        ok = editor.commit();
                    }
                } catch (RuntimeException e) {
                    Norratia.NorratiaLogger.error("Sign-in to " + name + " failed: " + e);
                }
                // Reached after both success and a caught failure, so the listeners hear once per
                // handled redirect.
                Norratia.getAuthCenter().notifyAuthChange(name, ok);
            }
        }).start();
    }

    /** OAuth 1.0: fetches a request token, then opens the login page in the sign-in window. */
    public static void startOAuth1(final Context context, final String name, final Class<? extends Api> api, final String key, final String secret) {
        // The callback is built from the lowercased network name and given to both the service and
        // the web screen.
        final String callback = "http://clipcast.example/" + name.toLowerCase(Locale.ENGLISH);
        // begin runs before the thread starts, so a redirect or cancel finds the network even
        // while the request token is still being fetched.
        begin(name);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OAuthService service = new ServiceBuilder().provider(api).apiKey(key).apiSecret(secret).callback(callback).build();
                    // getRequestToken is a network call, which is why this whole block runs off
                    // the caller's thread.
                    Token requestToken = service.getRequestToken();
                    Intent i = new Intent(context, WebActivity.class);
                    i.putExtra("loginUrl", service.getAuthorizationUrl(requestToken));
                    i.putExtra("class", api);
                    i.putExtra("apiKey", key);
                    i.putExtra("apiSecret", secret);
                    i.putExtra("callback", callback);
                    i.putExtra("oauth", service.getVersion());
                    i.putExtra("token", requestToken);
                    // NEW_TASK lets a non-activity context start the web screen.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                } catch (RuntimeException e) {
                    Norratia.NorratiaLogger.error("Sign-in to " + name + " failed: " + e);
                    // cancel clears the pending network and reports it signed out.
                    cancel();
                }
            }
        }).start();
    }

    /** The kept OAuth 1.0 token of the network, or null. */
    public static Token getToken(String name) {
        String key = name.toLowerCase(Locale.ENGLISH);
        SharedPreferences preferences = Norratia.getSharedPreferences();
        String token = preferences.getString(key + "_token", null);
        // A missing secret reads as "", so a Token is built whenever the token string exists.
        return token == null ? null : new Token(token, preferences.getString(key + "_secret", ""));
    }

    public static void forget(String name) {
        String key = name.toLowerCase(Locale.ENGLISH);
        // The username key uses name as given, while the token keys use the lowercased form.
        Norratia.getSharedPreferences().edit().remove(key + "_token").remove(key + "_secret").remove(name + "Username").apply();
        Norratia.getAuthCenter().notifyAuthChange(name, false);
    }

    /** The network's sign-in address, or the server's stand-in when the "norratia.server" setting is set. */
    public static String endpoint(String host, String path) {
        return RequestHeaders.scheme() + "://" + RequestHeaders.authority(host) + path;
    }
}
