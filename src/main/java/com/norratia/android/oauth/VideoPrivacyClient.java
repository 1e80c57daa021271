/*
 * Makes a video private by running a VideoPrivateRequest through a fresh Apache HttpClient and
 * parsing the body with Gson, rather than going through NorratiaApiClient.send.
 */
package com.norratia.android.oauth;

import com.google.gson.Gson;
import com.norratia.android.recorder.config.ApiResponse;
import com.norratia.android.api.http.request.VideoPrivateRequest;

import java.lang.reflect.Type;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public final class VideoPrivacyClient {
    /**
     * Makes one of the player's videos private; returns null on a non-200 status or on any error, after
     * printing the stack trace.
     */
    public static ApiResponse makePrivate(String videoId) {
        ApiResponse apiResponse = null;
        VideoPrivateRequest request = new VideoPrivateRequest(videoId);
        try {
            // A new client on every call; execute blocks until the server answers.
            HttpClient homeClient = new DefaultHttpClient();
            HttpResponse response = homeClient.execute(request);
            if (response.getStatusLine().getStatusCode() == 200) {
                // The body is read as UTF-8 text before parsing.
                String entityString = EntityUtils.toString(response.getEntity(), "UTF-8");
                // MakePrivateResponseType gives ApiResponse<Object>, so the data comes back
                // untyped.
                Type responseType = new MakePrivateResponseType().getType();
                apiResponse = new Gson().fromJson(entityString, responseType);

            }
        } catch (Exception e) {
            e.printStackTrace();
            apiResponse = null;
        }
        return apiResponse;
    }
}
