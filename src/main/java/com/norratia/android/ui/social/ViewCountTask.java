/*
 * Sends one view count for a video id off the UI thread. Back on the UI thread, the callback hears
 * nothing unless the response carries a SUCCESS code, so callers get no signal for failures.
 */
package com.norratia.android.ui.social;

import android.os.AsyncTask;

import com.norratia.android.backend.api.calls.SessionClient;
import com.norratia.android.recorder.config.ApiError;
import com.norratia.android.recorder.config.ApiResponse;

/**
 * This task counts one view of the video with the given id and fires the callback only when the
 * request succeeded.
 * 
 */
public final class ViewCountTask extends AsyncTask<String, Void, ApiResponse> {

    /**
     * May be null; the request is still sent, but no one is told the result.
     */
    private ViewCountCallback callback;

    /**
     * Prepares the view count configuration.
     * 
     * @param callback
     *            receives the result of the request
     */
    public ViewCountTask(ViewCountCallback callback){
        this.callback = callback;
    }

    @Override
    protected ApiResponse doInBackground(String... args) {
        // execute needs at least one argument; only the first, the video id, is sent.
        return SessionClient.countView(args[0]);
    }

    @Override
    protected void onPostExecute(ApiResponse response) {
        
        if (callback != null) {
            // Failures and a missing response are dropped; the callback hears only about success.
            if (response != null && response.error != null &&
                    response.error.equals(ApiError.SUCCESS)) {
                // The response data is not read, and onSuccess takes no arguments.
                callback.onSuccess();
            }
        }
    }
}
