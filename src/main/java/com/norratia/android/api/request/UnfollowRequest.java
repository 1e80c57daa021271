/*
 * Builds a signed DELETE to /sdk/v1/users/{id}/followers, the same path that
 * FollowOrCommentRequest uses with PUT. The URI is set before RequestHeaders.addCommonHeaders,
 * which reads it to redirect the host.
 */
package com.norratia.android.api.request;

import android.net.Uri;

import app.util.media.MediaUtils;

import java.net.URI;

import org.apache.http.client.methods.HttpDelete;

public final class UnfollowRequest extends HttpDelete {
    // Unfollow a player
    public UnfollowRequest(String unfollowUserId) {
        super();

        Uri.Builder builder = new Uri.Builder()
                .scheme("https")
                .encodedAuthority("sdk.recorder.example")
                .path("/sdk/v1/users/")
                .appendPath(unfollowUserId)
                .appendPath("followers");

        setURI(URI.create(builder.build().toString()));
        RequestHeaders.addCommonHeaders(this);
        MediaUtils.signRequest(this);
    }
}
