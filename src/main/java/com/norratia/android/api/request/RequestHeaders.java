package com.norratia.android.api.request;

import com.norratia.android.DeveloperKeyProvider;
import com.norratia.android.DeviceInfo;
import com.norratia.android.login.AuthProviders;
import com.norratia.android.login.UserAccount;

import java.net.URI;

import org.apache.http.client.methods.HttpRequestBase;

public final class RequestHeaders {
    /**
     * addHeader appends, so calling this twice on one request duplicates every header.
     */
    public static void addCommonHeaders(HttpRequestBase request) {
        // With the "norratia.server" setting (see authority) the request goes to that server instead.
        URI uri = request.getURI();
        request.setURI(URI.create(uri.toString().replaceFirst("^https://[^/]+", scheme() + "://" + authority(uri.getRawAuthority()))));
        request.addHeader("user-agent", "android_sdk_1.7.0");
        request.addHeader("device-token", DeviceInfo.getDeviceToken());
        request.addHeader("developer-key", DeveloperKeyProvider.getDeveloperKey());
        request.addHeader("accept-language", DeviceInfo.getLanguage());

        // This is called before the token is read, and its return value is not used.
        AuthProviders.getNorratiaAuth();
        String token = UserAccount.getAuthToken();
        // Without a token, the request is sent with no user-token header at all.
        if (token != null) {
            request.addHeader("user-token", token);
        }
    }

    /**
     * The setting "norratia.server" (a system property, host:port) points the SDK host and the
     * data host at a server on this machine, reached over plain HTTP; unset, the given host stays.
     */
    public static String authority(String host) {
        String server = System.getProperty("norratia.server");
        return server != null ? server : host;
    }

    public static String scheme() {
        return System.getProperty("norratia.server") != null ? "http" : "https";
    }
}
