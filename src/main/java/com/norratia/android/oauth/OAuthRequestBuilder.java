/*
 * Adds nothing to Scribe's ServiceBuilder itself. Its three static methods each send one request
 * through NorratiaApiClient.send and return the parsed ApiResponse.
 */
package com.norratia.android.oauth;

import com.google.gson.reflect.TypeToken;
import com.norratia.android.api.request.FeedRequest;
import com.norratia.android.api.request.RecommendedFeedRequest;
import com.norratia.android.api.request.VideoDeleteRequest;
import com.norratia.android.recorder.config.ApiResponse;
import com.norratia.android.recorder.config.UserListResponse;

import org.scribe.builder.ServiceBuilder;

/**
 * Scribe's builder of a network's OAuth service, and three fetchers of the SDK's server.
 */
public class OAuthRequestBuilder extends ServiceBuilder {
    /** Deletes one of the player's videos. */
    public static ApiResponse deleteVideo(String videoId) {
        // Sends a VideoDeleteRequest, and the answer's data is parsed as a plain Object.
        return NorratiaApiClient.send(new VideoDeleteRequest(videoId), new TypeToken<ApiResponse<Object>>() { }.getType());
    }

    /** A page of the players the given one follows. */
    public static ApiResponse fetchFollowing(String userId, String page) {
        // The user id and the page go to a two-argument FeedRequest, parsed as the same
        // UserListResponse type that FollowerApiClient uses.
        return NorratiaApiClient.send(new FeedRequest(userId, page), new TypeToken<ApiResponse<UserListResponse>>() { }.getType());
    }

    /** Players recommended to follow. */
    public static ApiResponse fetchRecommended() {
        // Takes no arguments and is parsed as the same user list type.
        return NorratiaApiClient.send(new RecommendedFeedRequest(), new TypeToken<ApiResponse<UserListResponse>>() { }.getType());
    }
}
