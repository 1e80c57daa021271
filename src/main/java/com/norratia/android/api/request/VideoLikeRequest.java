/*
 * Builds a signed PUT without a body to /sdk/v1/videos/{id}/likes on the SDK host. The URI is set
 * before RequestHeaders.addCommonHeaders reads it and may redirect it, and signing comes last.
 */
package com.norratia.android.api.request;

import android.net.Uri;

import app.util.media.MediaUtils;

import java.net.URI;

import org.apache.http.client.methods.HttpPut;

public final class VideoLikeRequest extends HttpPut {
    // Like a Video
    public VideoLikeRequest(String likeVideoId) {
        super();

        Uri.Builder builder = new Uri.Builder()
                .scheme("https")
                .encodedAuthority("sdk.recorder.example")
                .path("/sdk/v1/videos/")
                .appendPath(likeVideoId)
                .appendPath("likes");

        setURI(URI.create(builder.build().toString()));
        RequestHeaders.addCommonHeaders(this);
        MediaUtils.signRequest(this);
    }
}
