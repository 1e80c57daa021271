/*
 * Fetches one player's profile through NorratiaApiClient.send.
 */
package com.norratia.android.oauth;

import com.google.gson.reflect.TypeToken;
import com.norratia.android.api.request.FeedRequest;
import com.norratia.android.recorder.config.ApiResponse;
import com.norratia.android.recorder.config.User;

/**
 * A player's profile.
 */
public final class UserProfileClient {
    /** The player with the given id. */
    public static ApiResponse fetchUser(String userId) {
        // The id goes to a one-argument FeedRequest, and the answer is parsed as an ApiResponse
        // wrapping a User.
        return NorratiaApiClient.send(new FeedRequest(userId), new TypeToken<ApiResponse<User>>() { }.getType());
    }
}
