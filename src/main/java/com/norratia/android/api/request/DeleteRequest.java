/*
 * Builds signed DELETE requests on the SDK host that remove the auth token or a single comment by
 * id. Both constructors set the URI and run RequestHeaders.addCommonHeaders to redirect the host
 * and add the shared headers plus any stored user token. They then add a JSON content type, though
 * no body is sent, and sign last.
 */
package com.norratia.android.api.request;

import android.net.Uri;

import app.util.media.MediaUtils;

import java.net.URI;

import org.apache.http.client.methods.HttpDelete;

public final class DeleteRequest extends HttpDelete {
    // Delete the auth token
    public DeleteRequest() {
        super();

        Uri.Builder builder = new Uri.Builder()
                .scheme("https")
                .encodedAuthority("sdk.recorder.example")
                .path("/sdk/v1/auth/token");

        setURI(URI.create(builder.build().toString()));

        RequestHeaders.addCommonHeaders(this);
        addHeader("content-type", "application/json");
        MediaUtils.signRequest(this);
    }

    // Remove a single comment from a video
    public DeleteRequest(String commentId) {
        super();

        // The path has no trailing slash, so appendPath adds one: commentId c9 gives
        // /sdk/v1/videos/comments/c9, and a slash inside the id is percent-encoded.
        Uri.Builder builder = new Uri.Builder()
                .scheme("https")
                .encodedAuthority("sdk.recorder.example")
                .path("/sdk/v1/videos/comments")
                .appendPath(commentId);

        setURI(URI.create(builder.build().toString()));

        RequestHeaders.addCommonHeaders(this);
        addHeader("content-type", "application/json");
        MediaUtils.signRequest(this);
    }
}
