/*
 * Builds signed PUT requests on the SDK host: one without a body to follow a user, and one with a
 * JSON comment body to comment on a video. Both set the URI first, then let
 * RequestHeaders.addCommonHeaders redirect it when norratia.server is set and add the shared
 * headers and user token. Signing runs last.
 */
package com.norratia.android.api.request;

import android.net.Uri;

import app.util.media.MediaUtils;

import com.google.gson.Gson;
import com.norratia.android.api.model.body.CommentBody;

import java.nio.charset.UnsupportedCharsetException;
import java.net.URI;

import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;

public final class FollowOrCommentRequest extends HttpPut {
    // Follow User
    public FollowOrCommentRequest(String followUserId) {
        super();

        // The user id is encoded as one segment, giving /sdk/v1/users/{id}/followers;
        // UnfollowRequest sends DELETE to this same path.
        Uri.Builder builder = new Uri.Builder()
                .scheme("https")
                .encodedAuthority("sdk.recorder.example")
                .path("/sdk/v1/users/")
                .appendPath(followUserId)
                .appendPath("followers");

        setURI(URI.create(builder.build().toString()));
        RequestHeaders.addCommonHeaders(this);
        MediaUtils.signRequest(this);
    }

    // Comment on a Video
    public FollowOrCommentRequest(String commentVideoId, String commentText) {
        super();

        Uri.Builder builder = new Uri.Builder()
                .scheme("https")
                .encodedAuthority("sdk.recorder.example")
                .path("/sdk/v1/videos/")
                .appendPath(commentVideoId)
                .appendPath("comments");

        setURI(URI.create(builder.build().toString()));
        // CommentBody wraps the raw text, and Gson escapes quotes and newlines, so the body is
        // valid JSON for any comment text.
        String body = new Gson().toJson(new CommentBody(commentText));
        // An encoding failure is swallowed, which leaves a PUT without a body that still carries
        // the JSON content type.
        try {
            setEntity(new StringEntity(body, "UTF-8"));
        } catch (UnsupportedCharsetException e) {
        }

        RequestHeaders.addCommonHeaders(this);
        addHeader("content-type", "application/json");
        MediaUtils.signRequest(this);
    }
}
