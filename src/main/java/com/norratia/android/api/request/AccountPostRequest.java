/*
 * Builds three POST requests, and the constructor's parameters pick which one: an empty codec
 * query to the data host, a tagline change to the SDK host, or a password change to the SDK host.
 * The two SDK-host constructors follow one order. They set the URI, attach a UTF-8 JSON body made
 * by Gson, call RequestHeaders.addCommonHeaders to redirect the host and add the shared headers,
 * set the JSON content type, then sign. The data-host constructor takes its scheme and host from
 * RequestHeaders directly and skips the common headers and signing.
 */
package com.norratia.android.api.request;

import android.net.Uri;

import app.util.media.MediaUtils;

import com.google.gson.Gson;
import com.norratia.android.Norratia.NorratiaLogger;
import com.norratia.android.recorder.config.ChangePasswordBody;
import com.norratia.android.recorder.config.ChangeTaglineBody;
import com.norratia.android.api.model.data.CodecInfoBody;

import java.nio.charset.UnsupportedCharsetException;
import java.net.URI;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public final class AccountPostRequest extends HttpPost {
    // Send a codec query with an empty body
    public AccountPostRequest() {
        super();
        Uri.Builder builder = new Uri.Builder()
                .scheme(RequestHeaders.scheme())
                .encodedAuthority(RequestHeaders.authority("data.recorder.example"))
                .path("/v1/sendcodecquery/");

        setURI(URI.create(builder.build().toString()));
        addHeader("Content-Type", "application/json");
        StringEntity httpEntity = null;
        // The body wraps an empty JSONObject, so this query carries no codec data, unlike
        // SdkPostRequest's codec post, which wraps the device profile.
        CodecInfoBody body = new CodecInfoBody(new JSONObject());
        String jsonBody = new Gson().toJson(body);
        // If the entity cannot be built, the exception is only logged and httpEntity stays null,
        // so setEntity leaves the request without a body.
        try {
            httpEntity = new StringEntity(jsonBody, "utf-8");
        } catch (UnsupportedCharsetException e) {
            NorratiaLogger.debug("Error encoding entity for post.");
            e.printStackTrace();
        }
        setEntity(httpEntity);
    }

    // Update player tagline
    public AccountPostRequest(String tagline) {
        super();

        Uri.Builder builder = new Uri.Builder()
                .scheme("https")
                .encodedAuthority("sdk.recorder.example")
                .path("/sdk/v1/account/changetagline");
        setURI(URI.create(builder.build().toString()));
        String jsonTagline = new Gson().toJson(new ChangeTaglineBody(tagline));
        try {
            setEntity(new StringEntity(jsonTagline, "UTF-8"));
        } catch (UnsupportedCharsetException ignored) { }
        // This call must follow setURI, because it reads the URI set above and swaps its https
        // host for the norratia.server host when that property is set; it adds user-token only
        // when UserAccount holds a token.
        RequestHeaders.addCommonHeaders(this);
        addHeader("content-type", "application/json");
        // Signing runs last, so it is handed the final URI, body and headers.
        MediaUtils.signRequest(this);
    }

    // change password
    public AccountPostRequest(String oldPwd, String newPwd) {
        super();

        Uri.Builder builder = new Uri.Builder()
                .scheme("https")
                .encodedAuthority("sdk.recorder.example")
                .path("/sdk/v1/account/changepassword");
        setURI(URI.create(builder.build().toString()));
        String jsonBody = new Gson().toJson(new ChangePasswordBody(oldPwd, newPwd));
        try {
            setEntity(new StringEntity(jsonBody, "UTF-8"));
        } catch (UnsupportedCharsetException ignored) { }
        RequestHeaders.addCommonHeaders(this);
        addHeader("content-type", "application/json");
        MediaUtils.signRequest(this);
    }
}
