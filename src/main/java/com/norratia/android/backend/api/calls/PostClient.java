/*
 * Two static wrappers over NorratiaApiClient.send, each pairing a request object with the generic
 * response type to parse into.
 */
package com.norratia.android.backend.api.calls;

import com.google.gson.reflect.TypeToken;
import com.norratia.android.api.request.NotificationPostRequest;
import com.norratia.android.api.request.RecommendedFeedRequest;
import com.norratia.android.backend.data.models.GalleryPage;
import com.norratia.android.oauth.NorratiaApiClient;
import com.norratia.android.recorder.config.ApiResponse;

/**
 * A named feed's page and marking a notification read.
 */
public final class PostClient {
    /** A page of the feed with the given id. */
    public static ApiResponse fetchFeedPage(String feedId, String page) {
        // The response is parsed as a GalleryPage, which carries the cursor for the following
        // page.
        return NorratiaApiClient.send(new RecommendedFeedRequest(feedId, page), new TypeToken<ApiResponse<GalleryPage>>() { }.getType());
    }

    /** Marks a notification read. */
    public static ApiResponse markRead(String notificationId) {
        // The response data is typed only as Object.
        return NorratiaApiClient.send(new NotificationPostRequest(notificationId), new TypeToken<ApiResponse<Object>>() { }.getType());
    }
}
