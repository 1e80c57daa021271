package com.norratia.android.ui.social;

import android.os.AsyncTask;

import com.norratia.android.oauth.NorratiaApiClient;
import com.norratia.android.recorder.config.ApiError;
import com.norratia.android.recorder.config.ApiResponse;
import com.norratia.android.recorder.config.LoginResponse;

/**
 * Logs in with email, password and a token, then reports the user and the returned token.
 */
public final class LoginTask extends AsyncTask {
    private LoginListener listener;
    private String token;

    public LoginTask(LoginListener listener) {
        this.listener = listener;
    }

    @Override
    protected final Object doInBackground(Object[] args) {
        // Expects a String[] of email, password and token, in that order.
        String[] info = (String[]) args;
        String email = info[0];
        String password = info[1];
        this.token = info[2];
        // The client takes the token first, unlike the order of the arguments.
        return NorratiaApiClient.fetchByTriple(this.token, email, password);
    }

    @Override
    protected final void onPostExecute(Object response) {
        ApiResponse result = (ApiResponse) response;
        if (this.listener != null) {
            // A missing response or status gives a null error, and any other non-SUCCESS status is
            // passed on.
            if (result == null || result.status == null || !result.status.equals(ApiError.SUCCESS)) {
                if (result == null || result.status == null) {
                    this.listener.onFailure(null);
                    return;
                } else {
                    this.listener.onFailure(result.status);
                    return;
                }
            }
            this.listener.onSuccess(((LoginResponse) result.data).user, ((LoginResponse) result.data).token);
        }
    }
}
