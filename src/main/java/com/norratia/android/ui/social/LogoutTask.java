package com.norratia.android.ui.social;

import android.os.AsyncTask;

import com.norratia.android.backend.api.calls.SessionClient;
import com.norratia.android.recorder.config.ApiError;
import com.norratia.android.recorder.config.ApiResponse;

/**
 * This task sends the logout request and fires the callback only when the
 * request succeeded.
 * 
 */
public final class LogoutTask extends AsyncTask<String, Void, ApiResponse> {

    private LogoutCallback callback;

    /**
     * Prepares the logout configuration.
     * 
     * @param callback
     *            receives the result of the request
     */
    public LogoutTask(LogoutCallback callback){
        this.callback = callback;
    }

    @Override
    protected ApiResponse doInBackground(String... arg0) {
        // execute needs at least one argument; only the first is sent.
        return SessionClient.countView(arg0[0]);
    }

    @Override
    protected void onPostExecute(ApiResponse response) {
        
        if (callback != null) {
            // Failures and a missing response are dropped; the callback hears only about success.
            if (response != null && response.error != null &&
                    response.error.equals(ApiError.SUCCESS)) {
                callback.onSuccess();
            }
        }
    }
}
