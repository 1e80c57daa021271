/*
 * Fetches a page of one player's followers through NorratiaApiClient.send.
 */
package com.norratia.android.oauth;

import com.google.gson.reflect.TypeToken;
import com.norratia.android.api.request.NotificationGetRequest;
import com.norratia.android.recorder.config.ApiResponse;
import com.norratia.android.recorder.config.UserListResponse;

/**
 * A player's followers.
 */
public final class FollowerApiClient {
    /** A page of the players who follow the given one. */
    public static ApiResponse fetchFollowers(String userId, String page) {
        // The user id and the page string go to a NotificationGetRequest, and the answer is parsed
        // as an ApiResponse wrapping a UserListResponse.
        return NorratiaApiClient.send(new NotificationGetRequest(userId, page), new TypeToken<ApiResponse<UserListResponse>>() { }.getType());
    }
}
