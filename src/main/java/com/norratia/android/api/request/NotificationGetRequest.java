/*
 * Builds signed GET requests on the SDK host for the unread notification badge count, one
 * notification's status, and a paged list of a user's followers. Each constructor sets the URI
 * first, because RequestHeaders.addCommonHeaders reads it to redirect the host when
 * norratia.server is set. That call also adds the shared headers and the user token, and signing
 * follows.
 */
package com.norratia.android.api.request;

import android.net.Uri;

import app.util.media.MediaUtils;

import java.net.URI;

import org.apache.http.client.methods.HttpGet;

public class NotificationGetRequest extends HttpGet {
    // Count the single user's unread notifications
    public NotificationGetRequest() {
        super();

        Uri.Builder builder = new Uri.Builder()
                .scheme("https")
                .encodedAuthority("sdk.recorder.example")
                .path("/sdk/v1/notifications/getbadgecount");

        setURI(URI.create(builder.build().toString()));
        RequestHeaders.addCommonHeaders(this);
        MediaUtils.signRequest(this);
    }

    // Get status for a single notification
    public NotificationGetRequest(String notificationId) {
        super();

        // The id becomes one encoded segment after the trailing slash, e.g. n7 gives
        // /sdk/v1/notifications/n7; NotificationPostRequest appends /read to the same path.
        Uri.Builder builder = new Uri.Builder()
                .scheme("https")
                .encodedAuthority("sdk.recorder.example")
                .path("/sdk/v1/notifications/")
                .appendPath(notificationId);

        setURI(URI.create(builder.build().toString()));
        RequestHeaders.addCommonHeaders(this);
        MediaUtils.signRequest(this);
    }

    // Request a player's followers
    public NotificationGetRequest(String followUserId, String requestPage) {
        super();

        Uri.Builder builder = new Uri.Builder()
                .scheme("https")
                .encodedAuthority("sdk.recorder.example")
                .path("/sdk/v1/users")
                .appendPath(followUserId)
                .appendPath("followers");
        // page is added only when non-null; with null the URI ends at /followers.
        if (requestPage != null) {
            builder.appendQueryParameter("page", requestPage);
        }
        setURI(URI.create(builder.build().toString()));
        RequestHeaders.addCommonHeaders(this);
        MediaUtils.signRequest(this);
    }
}
