package com.norratia.android.ui.social;

import android.os.AsyncTask;

import com.norratia.android.oauth.ConfigSection;
import com.norratia.android.recorder.config.ApiError;
import com.norratia.android.recorder.config.ApiResponse;
import com.norratia.android.recorder.config.Counter;

/**
 * Loads a count from the server and hands it to the callback.
 * 
 */
public final class CountTask extends AsyncTask<String, Void, ApiResponse> {

    private CountCallback callback;
    
    /**
     * Prepares the count configuration.
     * 
     * @param callback
     *            method to fire on load of the count
     */
    public CountTask(CountCallback callback) {
        this.callback = callback;
    }

    @Override
    protected ApiResponse doInBackground(String... args) {
        return ConfigSection.fetchBadgeCount();
    }

    @Override
    protected void onPostExecute(ApiResponse response) {
        
        // Without a callback the response is dropped.
        if (callback == null) {
            return;
        }
        
        if (response != null) {
            // The data is cast to Counter, so success also needs non-null data.
            if (response.data != null && response.error != null &&
                    response.error.equals(ApiError.SUCCESS)) {
                callback.onCount(((Counter) response.data).count);
            } else {
                // This branch also covers a SUCCESS code with null data, so onError may receive
                // SUCCESS as well as null.
                callback.onError(response.error);
            }
        } else {
            callback.onError(null);
        }
    }
}
