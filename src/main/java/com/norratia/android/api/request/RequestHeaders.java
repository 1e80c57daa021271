package com.norratia.android.api.request;

import com.norratia.android.DeveloperKeyProvider;
import com.norratia.android.DeviceInfo;
import com.norratia.android.login.AuthProviders;
import com.norratia.android.login.NorratiaAccount;

import org.apache.http.client.methods.HttpRequestBase;

final class RequestHeaders {
    /**
     * addHeader appends, so calling this twice on one request duplicates every header.
     */
    public static void addCommonHeaders(HttpRequestBase request) {
        request.addHeader("user-agent", "android_sdk_1.7.0");
        request.addHeader("device-token", DeviceInfo.getDeviceToken());
        request.addHeader("developer-key", DeveloperKeyProvider.getDeveloperKey());
        request.addHeader("accept-language", DeviceInfo.getLanguage());

        // This is called before the token is read, and its return value is not used.
        AuthProviders.getNorratiaAuth();
        String token = NorratiaAccount.getAuthToken();
        // Without a token, the request is sent with no user-token header at all.
        if (token != null) {
            request.addHeader("user-token", token);
        }
    }
}
