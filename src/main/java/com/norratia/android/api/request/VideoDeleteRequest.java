/*
 * Builds a signed DELETE to /sdk/v1/videos/{id} on the SDK host, with a JSON content type but no
 * body. The URI must be set before RequestHeaders.addCommonHeaders, which reads it to redirect the
 * host when norratia.server is set.
 */
package com.norratia.android.api.request;

import android.net.Uri;

import app.util.media.MediaUtils;

import java.net.URI;

import org.apache.http.client.methods.HttpDelete;

public final class VideoDeleteRequest extends HttpDelete {
    // Delete a video
    public VideoDeleteRequest(String videoId) {
        super();

        Uri.Builder builder = new Uri.Builder()
                .scheme("https")
                .encodedAuthority("sdk.recorder.example")
                .path("/sdk/v1/videos/")
                .appendPath(videoId);

        setURI(URI.create(builder.build().toString()));

        RequestHeaders.addCommonHeaders(this);
        addHeader("content-type", "application/json");
        MediaUtils.signRequest(this);
    }
}
