/*
 * Two static wrappers. signIn sends a NotificationPostRequest built from the username and password
 * and parses LoginResponse data. fetchNotifications sends a DeviceConfigRequest for a page and
 * parses a PostPage.
 */
package com.norratia.android.backend.api.calls;

import com.google.gson.reflect.TypeToken;
import com.norratia.android.api.request.DeviceConfigRequest;
import com.norratia.android.api.request.NotificationPostRequest;
import com.norratia.android.backend.data.models.PostPage;
import com.norratia.android.oauth.NorratiaApiClient;
import com.norratia.android.recorder.config.ApiResponse;
import com.norratia.android.recorder.config.LoginResponse;

/**
 * Signing in and the notification pages.
 */
public final class TagClient {
    /** Signs in with a username and password. */
    public static ApiResponse signIn(String username, String password) {
        return NorratiaApiClient.send(new NotificationPostRequest(username, password), new TypeToken<ApiResponse<LoginResponse>>() { }.getType());
    }

    /** A page of the player's notifications. */
    public static ApiResponse fetchNotifications(String page) {
        return NorratiaApiClient.send(new DeviceConfigRequest(page), new TypeToken<ApiResponse<PostPage>>() { }.getType());
    }
}
