/*
 * Sends an email change to the SDK's server through NorratiaApiClient.send and returns the parsed
 * answer.
 */
package com.norratia.android.oauth;

import com.google.gson.reflect.TypeToken;
import com.norratia.android.api.request.SdkPostRequest;
import com.norratia.android.recorder.config.ApiResponse;

/**
 * Changing the account's email.
 */
public final class EmailUpdateClient {
    /** Changes the email; the account's password confirms it. */
    public static ApiResponse updateEmail(String password, String email) {
        // SdkPostRequest takes the password first and the email second, and the answer's data is
        // parsed as a plain Object.
        return NorratiaApiClient.send(new SdkPostRequest(password, email), new TypeToken<ApiResponse<Object>>() { }.getType());
    }
}
