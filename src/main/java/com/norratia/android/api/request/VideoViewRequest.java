/*
 * Builds a signed PUT without a body to /sdk/v1/videos/{id}/views, with the id encoded as one path
 * segment. RequestHeaders.addCommonHeaders redirects the host when norratia.server is set.
 */
package com.norratia.android.api.request;

import android.net.Uri;

import app.util.media.MediaUtils;

import java.net.URI;

import org.apache.http.client.methods.HttpPut;

public final class VideoViewRequest extends HttpPut {

    public VideoViewRequest(String videoId) {
        super();

        Uri.Builder builder = new Uri.Builder()
                .scheme("https")
                .encodedAuthority("sdk.recorder.example")
                .path("/sdk/v1/videos/")
                .appendPath(videoId)
                .appendPath("views");
        setURI(URI.create(builder.build().toString()));
        RequestHeaders.addCommonHeaders(this);
        MediaUtils.signRequest(this);
    }
}
