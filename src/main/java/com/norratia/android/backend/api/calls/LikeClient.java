/*
 * A single static call that sends a like request for a video id and returns NorratiaApiClient's
 * response. The anonymous TypeToken keeps the full ApiResponse<Object> type for parsing.
 */
package com.norratia.android.backend.api.calls;

import com.google.gson.reflect.TypeToken;
import com.norratia.android.api.request.VideoLikeRequest;
import com.norratia.android.oauth.NorratiaApiClient;
import com.norratia.android.recorder.config.ApiResponse;

/**
 * Liking a video.
 */
public final class LikeClient {
    /** Likes a video. */
    public static ApiResponse like(String videoId) {
        return NorratiaApiClient.send(new VideoLikeRequest(videoId), new TypeToken<ApiResponse<Object>>() { }.getType());
    }
}
