/*
 * Builds signed GET requests on the SDK host for recommended users and for a feed named by a path
 * the caller gives, optionally paged. Both set the URI, pass through
 * RequestHeaders.addCommonHeaders for host redirection and the shared headers, and then sign.
 */
package com.norratia.android.api.request;

import android.net.Uri;

import app.util.media.MediaUtils;

import java.net.URI;

import org.apache.http.client.methods.HttpGet;

public final class RecommendedFeedRequest extends HttpGet {
    // Request recommended users feed
    public RecommendedFeedRequest() {
        super();

        Uri.Builder builder = new Uri.Builder()
                .scheme("https")
                .encodedAuthority("sdk.recorder.example")
                .path("/sdk/v1/users/recommended");

        setURI(URI.create(builder.build().toString()));
        RequestHeaders.addCommonHeaders(this);
        MediaUtils.signRequest(this);
    }

    // Request a feed by its type path
    public RecommendedFeedRequest(String recommendedType, String page) {
        super();

        // appendEncodedPath inserts recommendedType unencoded, so it may span several segments:
        // top/weekly gives /sdk/v1/feeds/top/weekly. Any reserved characters must already be
        // escaped by the caller.
        Uri.Builder builder = new Uri.Builder()
                .scheme("https")
                .encodedAuthority("sdk.recorder.example")
                .path("/sdk/v1/feeds/")
                .appendEncodedPath(recommendedType);
        if (page != null) {
            builder.appendQueryParameter("page", page);
        }
        setURI(URI.create(builder.build().toString()));
        RequestHeaders.addCommonHeaders(this);
        MediaUtils.signRequest(this);
    }
}
