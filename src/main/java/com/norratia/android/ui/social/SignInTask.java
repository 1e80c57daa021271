/*
 * Signs in through TagClient on a background thread with the two strings given to execute. On the
 * UI thread it hands the LoginResponse to the SignInCallback when the response carries a user and
 * a SUCCESS code, and an error code otherwise. A null callback drops the result.
 */
package com.norratia.android.ui.social;

import android.os.AsyncTask;

import com.norratia.android.backend.api.calls.TagClient;
import com.norratia.android.recorder.config.ApiError;
import com.norratia.android.recorder.config.ApiResponse;
import com.norratia.android.recorder.config.LoginResponse;

/**
 * Signs in with the given username and password.
 * 
 */
public final class SignInTask extends AsyncTask<String, Void, ApiResponse> {
    
    /**
     * Set once in the constructor and may be null.
     */
    private SignInCallback callback;

    /**
     * Prepares the sign-in configuration.
     * 
     * @param callback
     *            receives the sign-in result
     */
    public SignInTask(SignInCallback callback){
        this.callback = callback;
    }

    @Override
    protected ApiResponse doInBackground(String... args) {
        // execute needs two arguments, passed to signIn in the same order.
        return TagClient.signIn(args[0], args[1]);
    }

    @Override
    protected void onPostExecute(ApiResponse response) {

        // Returning early here means no branch below needs its own null check on callback.
        if (callback == null) {
            return;
        }

        if (response != null) {
            // A sign-in without a user counts as failure; the data is cast to LoginResponse before
            // its user is read.
            if (response.data != null && ((LoginResponse) response.data).user != null && response.error != null &&
                    response.error.equals(ApiError.SUCCESS)) {
                callback.onLoaded((LoginResponse) response.data);
            } else {
                // This can pass SUCCESS when the data or its user is missing.
                callback.onError(response.error);
            }
        } else {
            // No response at all is reported as onError(null).
            callback.onError(null);
        }
    }
}
