/*
 * Builds signed POST requests on the SDK host that clear badges, mark one notification read, or
 * exchange a username and password for an auth token. The first two send no entity and no content
 * type, while the login request carries an AuthTokenBody as UTF-8 JSON. In each one the URI is set
 * before RequestHeaders.addCommonHeaders, which redirects the host when norratia.server is set and
 * attaches any stored user token. Signing runs last.
 */
package com.norratia.android.api.request;

import android.net.Uri;

import app.util.media.MediaUtils;

import com.google.gson.Gson;
import com.norratia.android.recorder.config.AuthTokenBody;

import java.nio.charset.UnsupportedCharsetException;
import java.net.URI;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

public final class NotificationPostRequest extends HttpPost {
    // Clear notification badges
    public NotificationPostRequest() {
        super();

        Uri.Builder builder = new Uri.Builder()
                .scheme("https")
                .encodedAuthority("sdk.recorder.example")
                .path("/sdk/v1/notifications/clearbadges");
        setURI(URI.create(builder.build().toString()));
        RequestHeaders.addCommonHeaders(this);
        MediaUtils.signRequest(this);
    }

    // Mark a single notification as read
    public NotificationPostRequest(String notificationId) {
        super();

        Uri.Builder builder = new Uri.Builder()
                .scheme("https")
                .encodedAuthority("sdk.recorder.example")
                .path("/sdk/v1/notifications/")
                .appendPath(notificationId)
                .appendPath("read");

        setURI(URI.create(builder.build().toString()));
        RequestHeaders.addCommonHeaders(this);
        MediaUtils.signRequest(this);
    }

    // Post a username and password to get an auth token
    public NotificationPostRequest(String username, String password) {
        super();
        Uri.Builder builder = new Uri.Builder()
                .scheme("https")
                .encodedAuthority("sdk.recorder.example")
                .path("/sdk/v1/auth/token");
        setURI(URI.create(builder.build().toString()));
        // Gson writes the credentials into the body, so the password travels in the entity rather
        // than in the URI; DeleteRequest() deletes at this same /sdk/v1/auth/token path.
        String jsonBody = new Gson().toJson(new AuthTokenBody(username, password));
        // An encoding failure is ignored, and the request then goes out without credentials in its
        // body.
        try {
            setEntity(new StringEntity(jsonBody, "UTF-8"));
        } catch (UnsupportedCharsetException ignored) { }
        RequestHeaders.addCommonHeaders(this);
        addHeader("content-type", "application/json");
        MediaUtils.signRequest(this);
    }


}
