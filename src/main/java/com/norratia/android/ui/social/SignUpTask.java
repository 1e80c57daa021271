/*
 * Creates an account through NorratiaApiClient on a background thread. On the UI thread it tells
 * the SignUpListener either the failure code, or the user and auth token read from the
 * LoginResponse. The task is a raw AsyncTask, so its arguments and result travel as Object and are
 * cast at each step.
 */
package com.norratia.android.ui.social;

import android.os.AsyncTask;

import com.norratia.android.oauth.NorratiaApiClient;
import com.norratia.android.recorder.config.ApiError;
import com.norratia.android.recorder.config.ApiResponse;
import com.norratia.android.recorder.config.LoginResponse;

/**
 * Signs up with username, password and email, then reports the new user and the returned token.
 */
public final class SignUpTask extends AsyncTask {
    private SignUpListener listener;

    public SignUpTask(SignUpListener listener) {
        this.listener = listener;
    }

    @Override
    protected final Object doInBackground(Object[] args) {
        // Expects the username, password and email, in that order; a raw task gets them as Object[].
        String username = (String) args[0];
        String password = (String) args[1];
        String email = (String) args[2];
        return NorratiaApiClient.createAccount(username, password, email);
    }

    @Override
    protected final void onPostExecute(Object response) {
        // This is the object that doInBackground returned from createAccount, cast back from the
        // raw type.
        ApiResponse result = (ApiResponse) response;
        if (this.listener != null) {
            // A missing response or status gives a null error, and any other non-SUCCESS status is
            // passed on.
            if (result == null || result.error == null || !result.error.equals(ApiError.SUCCESS)) {
                if (result == null || result.error == null) {
                    this.listener.onFailure(null);
                    return;
                } else {
                    this.listener.onFailure(result.error);
                    return;
                }
            }
            // Only a SUCCESS code reaches this line, because both failure branches return first;
            // the data is read as a LoginResponse for both the user and the authToken.
            this.listener.onSuccess(((LoginResponse) result.data).user, ((LoginResponse) result.data).authToken);
        }
    }
}
