/*
 * Builds a signed GET for one named property of a video. The property name goes in the name query
 * parameter rather than in the path.
 */
package com.norratia.android.api.http.request;

import android.net.Uri;

import app.util.media.MediaUtils;

import com.norratia.android.api.request.RequestHeaders;

import java.net.URI;

import org.apache.http.client.methods.HttpGet;

/**
 * GET of one property's values on a video, such as its tags.
 */
public final class VideoPropertyRequest extends HttpGet {
    public VideoPropertyRequest(String videoId, String property) {
        super();

        // For video abc and property tags, the URI ends in
        // /sdk/v1/videos/abc/properties?name=tags; both values are encoded by the builder.
        Uri.Builder builder = new Uri.Builder()
                .scheme("https")
                .encodedAuthority("sdk.recorder.example")
                .path("/sdk/v1/videos/")
                .appendPath(videoId)
                .appendPath("properties")
                .appendQueryParameter("name", property);
        setURI(URI.create(builder.build().toString()));
        RequestHeaders.addCommonHeaders(this);
        // Signing runs last, once the URI and common headers are final.
        MediaUtils.signRequest(this);
    }
}
