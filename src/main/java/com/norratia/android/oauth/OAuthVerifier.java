/*
 * Wraps a non-null verifier string, and separately carries two static backend calls that share one
 * pattern: build a request, execute it on a new DefaultHttpClient, and parse the body with Gson
 * only on HTTP 200. Any other status gives null, and any exception is printed and gives null.
 * fetchVideoProperty parses with the property type adapters, while resetPassword uses a plain
 * Gson.
 */
package com.norratia.android.oauth;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.norratia.android.recorder.config.ApiResponse;
import com.norratia.android.recorder.config.property.PropertyFilter;
import com.norratia.android.recorder.config.property.PropertyValue;
import com.norratia.android.api.http.request.VideoPropertyRequest;
import com.norratia.android.api.request.ConfigLogPostRequest;
import org.scribe.utils.Preconditions;

import java.lang.reflect.Type;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Holds the verifier code that OAuthService.getAccessToken sends as the "code" parameter.
 */
public final class OAuthVerifier {
    private final String verifier;

    public OAuthVerifier(String verifier) {
        // Rejects null with the given message before the field is set, so getVerifier never
        // returns null.
        Preconditions.checkNotNull(verifier, "Must provide a valid string as verifier");
        this.verifier = verifier;
    }

    /**
     * Sends a ConfigLogPostRequest built from the email and parses a 200 body with
     * ResetPasswordResponseType; yields null on any other status or failure, after printing the
     * trace.
     */
    public static ApiResponse resetPassword(String email) {
        ApiResponse apiResponse = null;
        ConfigLogPostRequest request = new ConfigLogPostRequest(email);
        try {
            HttpClient homeClient = new DefaultHttpClient();
            HttpResponse response = homeClient.execute(request);
            if (response.getStatusLine().getStatusCode() == 200) {
                String entityString = EntityUtils.toString(response.getEntity(), "UTF-8");
                Type responseType = new ResetPasswordResponseType().getType();
                apiResponse = new Gson().fromJson(entityString, responseType);

            }
        } catch (Exception e) {
            e.printStackTrace();
            apiResponse = null;
        }
        return apiResponse;
    }

    /**
     * Same contract as resetPassword: null unless the status is 200 and parsing succeeds.
     */
    public static ApiResponse fetchVideoProperty(String videoId, String property) {
        ApiResponse apiResponse = null;
        // The video id and property name go into the request as given.
        VideoPropertyRequest request = new VideoPropertyRequest(videoId, property);
        try {
            HttpClient homeClient = new DefaultHttpClient();
            HttpResponse response = homeClient.execute(request);
            if (response.getStatusLine().getStatusCode() == 200) {
                String entityString = EntityUtils.toString(response.getEntity(), "UTF-8");
                Type responseType = new VideoPropertyResponseType().getType();
                // Registering the PropertyFilter and PropertyValue adapters lets those types
                // inside the SearchResponse data be read by them instead of by reflection.
                Gson gson = new GsonBuilder().registerTypeAdapter(PropertyFilter.class, PropertyFilter.typeAdapter())
                        .registerTypeAdapter(PropertyValue.class, PropertyValue.typeAdapter())
                        .create();
                apiResponse = gson.fromJson(entityString, responseType);

            }
        } catch (Exception e) {
            e.printStackTrace();
            apiResponse = null;
        }
        return apiResponse;
    }

    public final String getVerifier() {
        return verifier;
    }
}
