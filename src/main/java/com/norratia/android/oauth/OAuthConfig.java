/*
 * Passes Scribe's OAuthConfig constructor through unchanged and adds two static calls that go
 * through NorratiaApiClient.send.
 */
package com.norratia.android.oauth;

import com.google.gson.reflect.TypeToken;
import com.norratia.android.api.request.NotificationGetRequest;
import com.norratia.android.api.request.UnfollowRequest;
import com.norratia.android.recorder.config.ApiResponse;
import com.norratia.android.recorder.config.NotificationDetailResponse;

import java.io.OutputStream;

import org.scribe.model.SignatureType;

/**
 * Scribe's OAuth settings for a network's sign-in, and two fetchers of the SDK's server.
 */
public class OAuthConfig extends org.scribe.model.OAuthConfig {
    public OAuthConfig(String key, String secret, String callback, SignatureType type, String scope, OutputStream stream) {
        // The arguments reach Scribe in the same order.
        super(key, secret, callback, type, scope, stream);
    }

    /** Stops following a player. */
    public static ApiResponse unfollow(String userId) {
        // The user id goes to an UnfollowRequest, and the answer's data is parsed as a plain
        // Object.
        return NorratiaApiClient.send(new UnfollowRequest(userId), new TypeToken<ApiResponse<Object>>() { }.getType());
    }

    /** What a notification points to (its videos or players), by the id its body gives. */
    public static ApiResponse fetchNotificationDetails(String notificationId) {
        // The id goes to a one-argument NotificationGetRequest, and the answer is parsed as an
        // ApiResponse wrapping a NotificationDetailResponse.
        return NorratiaApiClient.send(new NotificationGetRequest(notificationId), new TypeToken<ApiResponse<NotificationDetailResponse>>() { }.getType());
    }
}
