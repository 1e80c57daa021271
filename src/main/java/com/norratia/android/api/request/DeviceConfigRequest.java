/*
 * Builds signed GET requests on the SDK host for the device config, a player's videos, the
 * notifications list, a user's feed and a video's comments, chosen by the constructor's parameter
 * types. Each constructor builds the URI and lets RequestHeaders.addCommonHeaders read it to
 * redirect the host when norratia.server is set. That call also adds the shared headers and the
 * user token, and the request is then signed. Paged constructors add a page query parameter only
 * for a non-null page, so null leaves the parameter out entirely.
 */
package com.norratia.android.api.request;

import android.net.Uri;

import app.util.media.MediaUtils;
import android.os.Build;

import com.norratia.android.Norratia;

import java.net.URI;

import org.apache.http.client.methods.HttpGet;

public final class DeviceConfigRequest extends HttpGet {
    // Request sdk's device config
    public DeviceConfigRequest() {
        super();

        // appendQueryParameter percent-encodes each value; SDK_INT goes as its decimal string,
        // e.g. 30 gives sdk_int=30.
        Uri.Builder builder = new Uri.Builder()
                .scheme("https")
                .encodedAuthority("sdk.recorder.example")
                .path("/android/v2/device/config")
                .appendQueryParameter("device", Norratia.getDevice())
                .appendQueryParameter("board", Norratia.getBoard())
                .appendQueryParameter("sdk_int", String.valueOf(Build.VERSION.SDK_INT));

        setURI(URI.create(builder.build().toString()));
        RequestHeaders.addCommonHeaders(this);
        MediaUtils.signRequest(this);
    }

    // Request a player's videos
    public DeviceConfigRequest(FeedType feedType, String requestPage) {
        super();

        // feedType.name() sends the constant name verbatim, e.g. TRENDING gives
        // feed_type=TRENDING; a null feedType throws NullPointerException here.
        Uri.Builder builder = new Uri.Builder()
                .scheme("https")
                .encodedAuthority("sdk.recorder.example")
                .path("/sdk/v2/account/videos")
                .appendQueryParameter("feed_type", feedType.name());
        if (requestPage != null) {
            builder.appendQueryParameter("page", requestPage);
        }

        setURI(URI.create(builder.build().toString()));
        RequestHeaders.addCommonHeaders(this);
        MediaUtils.signRequest(this);
    }

    // Request the user's personal notifications feed
    public DeviceConfigRequest(String requestPage) {
        super();

        Uri.Builder builder = new Uri.Builder()
                .scheme("https")
                .encodedAuthority("sdk.recorder.example")
                .path("/sdk/v1/notifications/list");
        if (requestPage != null) {
            builder.appendQueryParameter("page", requestPage);
        }

        setURI(URI.create(builder.build().toString()));
        RequestHeaders.addCommonHeaders(this);
        MediaUtils.signRequest(this);
    }

    // Request user-specific feed
    public DeviceConfigRequest(String id, FeedType feedType, String requestPage) {
        super();

        // The path ends in a slash, so appendPath adds the id without doubling it: id 42 yields
        // /sdk/v2/users/42/feed. The id is encoded as one segment, so a slash inside it becomes
        // %2F.
        Uri.Builder builder = new Uri.Builder()
                .scheme("https")
                .encodedAuthority("sdk.recorder.example")
                .path("/sdk/v2/users/")
                .appendPath(id)
                .appendPath("feed")
                .appendQueryParameter("feed_type", feedType.name());
        if (requestPage != null) {
            builder.appendQueryParameter("page", requestPage);
        }

        setURI(URI.create(builder.build().toString()));
        RequestHeaders.addCommonHeaders(this);
        MediaUtils.signRequest(this);
    }

    // Request the comments on a given video
    public DeviceConfigRequest(String id, String requestPage) {
        super();

        // The same segment rule applies: id v1 with page 3 gives
        // /sdk/v1/videos/v1/comments?page=3.
        Uri.Builder builder = new Uri.Builder()
                .scheme("https")
                .encodedAuthority("sdk.recorder.example")
                .path("/sdk/v1/videos/")
                .appendPath(id)
                .appendPath("comments");
        if (requestPage != null) {
            builder.appendQueryParameter("page", requestPage);
        }

        setURI(URI.create(builder.build().toString()));
        RequestHeaders.addCommonHeaders(this);
        MediaUtils.signRequest(this);
    }
}
