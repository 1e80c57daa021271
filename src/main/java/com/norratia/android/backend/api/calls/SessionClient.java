/*
 * Three static wrappers over NorratiaApiClient.send. Each builds one request object and gives the
 * anonymous TypeToken of the response shape to parse into: a container of feeds, a page of videos,
 * or untyped data. Each returns whatever send returns.
 */
package com.norratia.android.backend.api.calls;

import com.google.gson.reflect.TypeToken;
import com.norratia.android.api.request.FeedRequest;
import com.norratia.android.api.request.FeedType;
import com.norratia.android.api.request.VideoViewRequest;
import com.norratia.android.api.response.model.Feed;
import com.norratia.android.backend.data.models.GalleryPage;
import com.norratia.android.oauth.NorratiaApiClient;
import com.norratia.android.recorder.config.ApiResponse;
import com.norratia.android.recorder.config.ItemContainer;

/**
 * The feed list, a feed page and counting a view.
 */
public final class SessionClient {
    /** The feeds the server offers as tabs. */
    public static ApiResponse fetchFeeds() {
        // The feed list arrives as an ItemContainer of Feed objects.
        return NorratiaApiClient.send(new FeedRequest(), new TypeToken<ApiResponse<ItemContainer<Feed>>>() { }.getType());
    }

    /** A page of the game feed of the given type. */
    public static ApiResponse fetchFeed(FeedType feedType, String page) {
        // Uses the same GalleryPage shape as PostClient.fetchFeedPage, but the feed is chosen by
        // FeedType instead of by id.
        return NorratiaApiClient.send(new FeedRequest(feedType, page), new TypeToken<ApiResponse<GalleryPage>>() { }.getType());
    }

    /** Counts one view of a video. */
    public static ApiResponse countView(String videoId) {
        // The response data is typed only as Object.
        return NorratiaApiClient.send(new VideoViewRequest(videoId), new TypeToken<ApiResponse<Object>>() { }.getType());
    }
}
