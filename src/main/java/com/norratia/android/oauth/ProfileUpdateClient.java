/*
 * Two account changes, both sent as AccountPostRequest and told apart only by how many arguments
 * they take.
 */
package com.norratia.android.oauth;

import com.google.gson.reflect.TypeToken;
import com.norratia.android.api.request.AccountPostRequest;
import com.norratia.android.recorder.config.ApiResponse;

/**
 * Changing the account's tagline or password.
 */
public final class ProfileUpdateClient {
    /** Changes the tagline. */
    public static ApiResponse updateTagline(String tagline) {
        // The one-argument form carries the tagline.
        return NorratiaApiClient.send(new AccountPostRequest(tagline), new TypeToken<ApiResponse<Object>>() { }.getType());
    }

    /** Changes the password. */
    public static ApiResponse updatePassword(String oldPassword, String newPassword) {
        // The old password goes before the new one; swapping the arguments would send the new one
        // as the old.
        return NorratiaApiClient.send(new AccountPostRequest(oldPassword, newPassword), new TypeToken<ApiResponse<Object>>() { }.getType());
    }
}
