/*
 * Builds the SDK's signed JSON POST requests for field validation, video search, email change, the
 * account details post, video reservation and upload reporting. It also builds two unsigned posts
 * of codec data to the data host; the constructor's parameter list picks which request is made.
 * SDK-host constructors follow one order: set the URI, attach a UTF-8 JSON entity, then call
 * RequestHeaders.addCommonHeaders, which reads that URI to redirect it and adds the shared headers
 * and user token. They then add the JSON content type and sign. The data-host constructors take
 * scheme and host from RequestHeaders themselves and add only a Content-Type header.
 */
package com.norratia.android.api.request;

import android.net.Uri;

import app.util.media.MediaUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.norratia.android.Norratia.NorratiaLogger;
import com.norratia.android.NorratiaMetadata;
import com.norratia.android.NorratiaSortModel;
import com.norratia.android.recorder.config.AccountUpdateBody;
import com.norratia.android.recorder.config.ChangeEmailBody;
import com.norratia.android.recorder.config.ReserveVideoBody;
import com.norratia.android.recorder.config.SearchVideosBody;
import com.norratia.android.recorder.config.EmailValidateBody;
import com.norratia.android.recorder.config.PasswordValidateBody;
import com.norratia.android.recorder.config.UsernameValidateBody;
import com.norratia.android.recorder.config.VideoUploadedBody;
import com.norratia.android.recorder.config.property.FilterOperator;
import com.norratia.android.recorder.config.property.PropertyFilter;
import com.norratia.android.recorder.config.property.PropertyType;
import com.norratia.android.recorder.config.property.PropertyValue;
import com.norratia.android.api.model.data.CodecInfoBody;
import com.norratia.android.api.model.data.VideoCodecInfoBody;
import com.norratia.android.device.CodecManager;

import java.nio.charset.UnsupportedCharsetException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

public final class SdkPostRequest extends HttpPost {
    // Post Android codec info
    public SdkPostRequest() {
        super();
        Uri.Builder builder = new Uri.Builder()
                .scheme(RequestHeaders.scheme())
                .encodedAuthority(RequestHeaders.authority("data.recorder.example"))
                .path("/v1/codecinfo/");

        setURI(URI.create(builder.build().toString()));
        addHeader("Content-Type", "application/json");
        StringEntity httpEntity = null;
        // The device profile from CodecManager is converted to a JSONObject and wrapped in
        // CodecInfoBody, and Gson then serializes that whole body.
        CodecInfoBody body = new CodecInfoBody(CodecManager.getProfile().toJsonObject());
        String jsonBody = new Gson().toJson(body);
        try {
            // If building the entity throws, the error is logged, httpEntity stays null and the
            // post is sent with no body.
            httpEntity = new StringEntity(jsonBody, "utf-8");
        } catch (UnsupportedCharsetException e) {
            NorratiaLogger.debug("Error encoding entity for post.");
            e.printStackTrace();
        }
        setEntity(httpEntity);
    }

    // Player Validation
    public SdkPostRequest(ValidatedField field, String value) {
        super();
        // fieldString sets the last path segment: EMAIL gives /sdk/v1/validate/email, USERNAME
        // gives .../username and PASSWORD gives .../password. Any other value leaves it empty, and
        // a null field throws at the switch.
        String fieldString = "";
        switch (field) {
            case EMAIL:
                fieldString = "email";
                break;
            case USERNAME:
                fieldString = "username";
                break;
            case PASSWORD:
                fieldString = "password";
                break;
            default:
                break;
        }
        Uri.Builder builder = new Uri.Builder()
                .scheme("https")
                .encodedAuthority("sdk.recorder.example")
                .path("/sdk/v1/validate")
                .appendPath(fieldString);
        setURI(URI.create(builder.build().toString()));
        // This second switch must stay in step with the first so that each body type matches its
        // endpoint, e.g. USERNAME posts UsernameValidateBody(value) to .../validate/username.
        // Unmatched fields send the literal {}.
        String jsonBody = "{}";
        switch (field) {
            case EMAIL:
                jsonBody = new Gson().toJson(new EmailValidateBody(value));
                break;
            case USERNAME:
                jsonBody = new Gson().toJson(new UsernameValidateBody(value));
                break;
            case PASSWORD:
                jsonBody = new Gson().toJson(new PasswordValidateBody(value));
                break;
            default:
                break;
        }

        // An encoding failure is swallowed, and the request then goes out without a body but still
        // with the JSON content type.
        try {
            setEntity(new StringEntity(jsonBody, "UTF-8"));
        } catch (UnsupportedCharsetException e) {
        }
        RequestHeaders.addCommonHeaders(this);
        addHeader("content-type", "application/json");
        MediaUtils.signRequest(this);
    }

    // Search videos
    public SdkPostRequest(String search, String pageToken, NorratiaSortModel sortModel,
            List<NorratiaMetadata> metaData) {
        super();
        Uri.Builder builder = new Uri.Builder()
                .scheme("https")
                .encodedAuthority("sdk.recorder.example")
                .path("/sdk/v1/search/videos");
        setURI(URI.create(builder.build().toString()));

        // The search always requests one property value, the STRING field tags with count 30,
        // whatever filters follow.
        List<PropertyValue> propertyValues = new ArrayList<PropertyValue>();
        PropertyValue propertyValuesObject = new PropertyValue();
        propertyValuesObject.type = PropertyType.STRING;
        propertyValuesObject.field = "tags";
        propertyValuesObject.count = 30;
        propertyValues.add(propertyValuesObject);

        // filters stays null for a null or empty metadata list, and Gson by default leaves null
        // fields out, so the body then carries no filter list.
        List<PropertyFilter> filters = null;
        if (metaData != null && !metaData.isEmpty()) {
            filters = new ArrayList<PropertyFilter>();
            for (NorratiaMetadata meta : metaData) {
                PropertyFilter filter = new PropertyFilter();

                // Only the exact strings DOUBLE and INTEGER select those types. Any other value
                // falls back to STRING, including null, because equals is called on the literal.
                // Example: key level, type INTEGER, value 3 gives an INTEGER filter level EQ 3.
                if ("DOUBLE".equals(meta.getType())) {
                    filter.type = PropertyType.DOUBLE;
                } else if ("INTEGER".equals(meta.getType())) {
                    filter.type = PropertyType.INTEGER;
                } else {
                    filter.type = PropertyType.STRING;
                }

                // Each filter is an equality test, and several metadata entries become several
                // filters in list order.
                filter.operator = FilterOperator.EQ;
                filter.field = meta.getKey();
                filter.value = meta.getValue();
                filters.add(filter);
            }
        }
        SearchVideosBody body = new SearchVideosBody(pageToken, search, sortModel, propertyValues,
                filters);

        // The adapters supplied by PropertyFilter and PropertyValue decide how those objects are
        // written, in place of Gson's default field reflection; a plain new Gson() would not use
        // them.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(PropertyFilter.class, PropertyFilter.typeAdapter())
                .registerTypeAdapter(PropertyValue.class, PropertyValue.typeAdapter())
                .create();
        String jsonBody = gson.toJson(body);
        try {
            setEntity(new StringEntity(jsonBody, "UTF-8"));
        } catch (UnsupportedCharsetException ignored) { }
        RequestHeaders.addCommonHeaders(this);
        addHeader("content-type", "application/json");
        MediaUtils.signRequest(this);

    }

    // change email address
    public SdkPostRequest(String password, String email) {
        super();

        Uri.Builder builder = new Uri.Builder()
                .scheme("https")
                .encodedAuthority("sdk.recorder.example")
                .path("/sdk/v1/account/changeemail");
        setURI(URI.create(builder.build().toString()));
        // ChangeEmailBody takes the password with the new email, so both travel together in the
        // JSON body.
        String jsonBody = new Gson().toJson(new ChangeEmailBody(password, email));
        try {
            setEntity(new StringEntity(jsonBody, "UTF-8"));
        } catch (UnsupportedCharsetException ignored) { }
        RequestHeaders.addCommonHeaders(this);
        addHeader("content-type", "application/json");
        MediaUtils.signRequest(this);
    }

    // post account username, password and email
    public SdkPostRequest(String username, String password, String email) {
        super();

        Uri.Builder builder = new Uri.Builder()
                .scheme("https")
                .encodedAuthority("sdk.recorder.example")
                .path("/sdk/v1/account/");
        setURI(URI.create(builder.build().toString()));
        String jsonBody = new Gson().toJson(new AccountUpdateBody(username, password, email));
        try {
            setEntity(new StringEntity(jsonBody, "UTF-8"));
        } catch (UnsupportedCharsetException ignored) { }
        RequestHeaders.addCommonHeaders(this);
        addHeader("content-type", "application/json");
        MediaUtils.signRequest(this);
    }

    // reserve a video
    public SdkPostRequest(String crTitle, List<String> tags, List<NorratiaMetadata> metaData,
            String description, String md5Digest) {
        super();

        Uri.Builder builder = new Uri.Builder()
                .scheme("https")
                .encodedAuthority("sdk.recorder.example")
                .path("/sdk/v2/account/video/reserve");
        // The body's fields are assigned directly; tags and metaData are the caller's lists, which
        // are read when toJson runs just below.
        ReserveVideoBody body = new ReserveVideoBody();
        body.crTitle = crTitle;
        body.tags = tags;
        body.meta = metaData;
        body.description = description;
        body.md5Digest = md5Digest;
        String jsonBody = new Gson().toJson(body);
        try {
            setEntity(new StringEntity(jsonBody, "UTF-8"));
        } catch (UnsupportedCharsetException ignored) { }
        // Here setURI follows setEntity, and that order is harmless, but setURI must come before
        // addCommonHeaders. That method reads the current URI, and with none set it would fail on
        // the null.
        setURI(URI.create(builder.build().toString()));
        RequestHeaders.addCommonHeaders(this);
        addHeader("content-type", "application/json");
        MediaUtils.signRequest(this);
    }

    // report the upload state of a video
    public SdkPostRequest(String identifier, boolean uploadFinished, List<String> parts) {
        super();

        Uri.Builder builder = new Uri.Builder()
                .scheme("https")
                .encodedAuthority("sdk.recorder.example")
                .path("/sdk/v1/account/video/uploaded");
        setURI(URI.create(builder.build().toString()));
        // The identifier, the uploadFinished flag and the parts list all go into VideoUploadedBody
        // together, to be serialized as one JSON object.
        VideoUploadedBody body = new VideoUploadedBody(identifier, uploadFinished, parts);
        String jsonBody = new Gson().toJson(body);
        try {
            setEntity(new StringEntity(jsonBody, "UTF-8"));
        } catch (UnsupportedCharsetException ignored) { }
        RequestHeaders.addCommonHeaders(this);
        addHeader("content-type", "application/json");
        MediaUtils.signRequest(this);
    }

    // Post Android video codec info
    public SdkPostRequest(String identifier) {
        super();
        // Like the no-argument constructor, this goes to the data host with scheme and host from
        // RequestHeaders, and it is neither given the common headers nor signed.
        Uri.Builder builder = new Uri.Builder()
                .scheme(RequestHeaders.scheme())
                .encodedAuthority(RequestHeaders.authority("data.recorder.example"))
                .path("/v1/videocodecinfo/");

        setURI(URI.create(builder.build().toString()));
        addHeader("Content-Type", "application/json");
        StringEntity httpEntity = null;
        // CodecManager.toJson() is turned into its string form before it is wrapped with the
        // identifier in VideoCodecInfoBody.
        String codecString = CodecManager.toJson().toString();
        VideoCodecInfoBody body = new VideoCodecInfoBody(codecString, identifier);
        String jsonBody = new Gson().toJson(body);
        // On failure the exception is logged and the entity stays null, so the post is sent with
        // no body.
        try {
            httpEntity = new StringEntity(jsonBody, "utf-8");
        } catch (UnsupportedCharsetException e) {
            NorratiaLogger.debug("Error encoding entity for post.");
            e.printStackTrace();
        }
        setEntity(httpEntity);
    }

}
