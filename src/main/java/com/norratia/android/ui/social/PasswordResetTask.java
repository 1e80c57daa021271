/*
 * Sends a password reset request for one username or email through OAuthVerifier off the UI
 * thread. Then, on the UI thread, it reports onSuccess or onError to the PasswordResetCallback. A
 * null callback means the result is dropped.
 */
package com.norratia.android.ui.social;

import android.os.AsyncTask;

import com.norratia.android.oauth.OAuthVerifier;
import com.norratia.android.recorder.config.ApiError;
import com.norratia.android.recorder.config.ApiResponse;

/**
 * Asks the server to mail a password reset for the given username or email and
 * reports success or the error to the callback.
 * 
 */
public final class PasswordResetTask extends AsyncTask<String, Void, ApiResponse> {

    /**
     * Set once in the constructor and may be null, which onPostExecute treats as having no
     * listener.
     */
    private PasswordResetCallback callback;

    /**
     * Prepares the request configuration.
     * 
     * @param callback
     *            receives the result of the request
     */
    public PasswordResetTask(PasswordResetCallback callback){
        this.callback = callback;
    }

    @Override
    protected ApiResponse doInBackground(String... args) {
        // execute needs at least one argument; only the first is sent.
        return OAuthVerifier.resetPassword(args[0]);
    }

    @Override
    protected void onPostExecute(ApiResponse response) {
        
        if (callback == null) {
            return;
        }
        
        // Only the error code is checked, and a successful response is reported without its data.
        if (response != null && response.error != null &&
                response.error.equals(ApiError.SUCCESS)) {
            callback.onSuccess();
        } else {
            // A response with a null error code is reported as onError(null), like a missing
            // response.
            if (response != null) {
                callback.onError(response.error);
            } else {
                // A missing response is reported as a null error.
                callback.onError(null);
            }
        }
    }
}
