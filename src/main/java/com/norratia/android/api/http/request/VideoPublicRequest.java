/*
 * Builds a signed DELETE on the same private path that VideoPrivateRequest PUTs to, so only the
 * HTTP method tells the two requests apart.
 */
package com.norratia.android.api.http.request;

import android.net.Uri;

import app.util.media.MediaUtils;

import com.norratia.android.api.request.RequestHeaders;

import java.net.URI;

import org.apache.http.client.methods.HttpDelete;

/**
 * DELETE that makes one of the player's videos public again.
 */
public final class VideoPublicRequest extends HttpDelete {
    public VideoPublicRequest(String videoId) {
        super();

        // Encodes the id in the same way as the private request: id abc yields
        // /sdk/v1/videos/abc/private.
        Uri.Builder builder = new Uri.Builder()
                .scheme("https")
                .encodedAuthority("sdk.recorder.example")
                .path("/sdk/v1/videos/")
                .appendPath(videoId)
                .appendPath("private");
        setURI(URI.create(builder.build().toString()));
        RequestHeaders.addCommonHeaders(this);
        MediaUtils.signRequest(this);
    }
}
