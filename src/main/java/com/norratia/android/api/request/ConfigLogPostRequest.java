/*
 * Builds two POST requests: an unsigned post of a TestConfigLogBody to the data host, and a signed
 * password-reset post to the SDK host. The data-host request takes its scheme and host from
 * RequestHeaders and sets only its Content-Type header. The reset request sets its URI, then a
 * UTF-8 JSON body, then lets RequestHeaders.addCommonHeaders redirect the URI and add the shared
 * headers, then signs.
 */
package com.norratia.android.api.request;

import android.net.Uri;

import app.util.media.MediaUtils;

import com.google.gson.Gson;
import com.norratia.android.Norratia.NorratiaLogger;
import com.norratia.android.recorder.config.ResetPasswordBody;
import com.norratia.android.api.model.data.TestConfigLogBody;

import java.nio.charset.UnsupportedCharsetException;
import java.net.URI;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

public final class ConfigLogPostRequest extends HttpPost {
    // Post Android test config log
    public ConfigLogPostRequest() {
        super();
        Uri.Builder builder = new Uri.Builder()
                .scheme(RequestHeaders.scheme())
                .encodedAuthority(RequestHeaders.authority("data.recorder.example"))
                .path("/v1/testconfiglog/");

        setURI(URI.create(builder.build().toString()));
        addHeader("Content-Type", "application/json");
        StringEntity httpEntity = null;
        // TestConfigLogBody is built with no arguments, so what the log carries is decided inside
        // that class.
        TestConfigLogBody body = new TestConfigLogBody();
        String jsonBody = new Gson().toJson(body);
        try {
            // On failure the exception is logged and httpEntity stays null, so the post goes out
            // with no body.
            httpEntity = new StringEntity(jsonBody, "utf-8");
        } catch (UnsupportedCharsetException e) {
            NorratiaLogger.debug("Error encoding entity for post.");
            e.printStackTrace();
        }
        setEntity(httpEntity);
    }

    // Send password reset email to user
    public ConfigLogPostRequest(String email) {
        super();
        Uri.Builder builder = new Uri.Builder()
                .scheme("https")
                .encodedAuthority("sdk.recorder.example")
                .path("/sdk/v1/account/resetpassword");

        setURI(URI.create(builder.build().toString()));
        String jsonBody = new Gson().toJson(new ResetPasswordBody(email));
        try {
            setEntity(new StringEntity(jsonBody, "UTF-8"));
        } catch (UnsupportedCharsetException ignored) { }
        // The reset passes through addCommonHeaders like the other SDK calls, so a stored user
        // token is sent with it when one exists.
        RequestHeaders.addCommonHeaders(this);
        addHeader("content-type", "application/json");
        MediaUtils.signRequest(this);
    }
}
