/*
 * Builds signed GET requests on the SDK host for the general video feed, a typed and paged video
 * feed, one user's model, and the users that user follows. Every constructor sets the URI before
 * RequestHeaders.addCommonHeaders, which reads it to swap the host when norratia.server is set and
 * adds the shared headers, and each signs last. Overloads differ only in parameter types, so
 * (String) fetches a user while (String, String) fetches followees.
 */
package com.norratia.android.api.request;

import android.net.Uri;

import app.util.media.MediaUtils;

import java.net.URI;

import org.apache.http.client.methods.HttpGet;

public final class FeedRequest extends HttpGet {
    // Request video feed
    public FeedRequest() {
        super();

        Uri.Builder builder = new Uri.Builder()
                .scheme("https")
                .encodedAuthority("sdk.recorder.example")
                .path("/sdk/v1/feeds/get");

        setURI(URI.create(builder.build().toString()));
        RequestHeaders.addCommonHeaders(this);
        MediaUtils.signRequest(this);
    }

    // Request new videos feed
    public FeedRequest(FeedType feedType, String requestPage) {
        super();

        Uri.Builder builder = new Uri.Builder()
                .scheme("https")
                .encodedAuthority("sdk.recorder.example")
                .path("/sdk/v2/videos/feed")
                .appendQueryParameter("feed_type", feedType.name());
        // A null page omits the parameter; otherwise it is encoded after feed_type, e.g. RECENT
        // with page 2 gives ?feed_type=RECENT&page=2.
        if (requestPage != null) {
            builder.appendQueryParameter("page", requestPage);
        }

        setURI(URI.create(builder.build().toString()));
        RequestHeaders.addCommonHeaders(this);
        MediaUtils.signRequest(this);
    }

    // Request the user model for a given id
    public FeedRequest(String userId) {
        super();

        // /sdk/v1/users has no trailing slash, so appendPath inserts one: userId abc gives
        // /sdk/v1/users/abc.
        Uri.Builder builder = new Uri.Builder()
                .scheme("https")
                .encodedAuthority("sdk.recorder.example")
                .path("/sdk/v1/users")
                .appendPath(userId);

        setURI(URI.create(builder.build().toString()));

        RequestHeaders.addCommonHeaders(this);
        MediaUtils.signRequest(this);
    }

    // Request followed users
    public FeedRequest(String userId, String requestPage) {
        super();

        Uri.Builder builder = new Uri.Builder()
                .scheme("https")
                .encodedAuthority("sdk.recorder.example")
                .path("/sdk/v1/users")
                .appendPath(userId)
                .appendPath("followees");
        if (requestPage != null) {
            builder.appendQueryParameter("page", requestPage);
        }

        setURI(URI.create(builder.build().toString()));
        RequestHeaders.addCommonHeaders(this);
        MediaUtils.signRequest(this);
    }
}
