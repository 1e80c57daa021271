/*
 * Fetches the feed list from SessionClient on a background thread, then on the UI thread passes
 * the ItemContainer's items to the ListCallback or reports an error code. clear() detaches the
 * callback, so a result that comes back after the caller is done is not delivered. Every callback
 * call checks for that null callback.
 */
package com.norratia.android.ui.social;

import android.os.AsyncTask;

import com.norratia.android.backend.api.calls.SessionClient;
import com.norratia.android.recorder.config.ApiError;
import com.norratia.android.recorder.config.ApiResponse;
import com.norratia.android.recorder.config.ItemContainer;

/**
 * Loads the list of video feeds from the server and hands it to the callback.
 * 
 */
public final class FeedListTask extends AsyncTask<Object, Void, ApiResponse> {

    /**
     * Set in the constructor and only ever nulled by clear(); it is never swapped for another
     * callback.
     */
    private ListCallback callback;

    /**
     * Prepares the list configuration.
     * 
     * @param callback
     *            method to fire on load of the list
     */
    public FeedListTask(ListCallback callback){
        this.callback = callback;
    }

    /**
     * Wipe the current callback value.
     */
    public void clear() {
        // After this, a result that arrives later is dropped without any callback.
        callback = null;
    }

    @Override
    protected ApiResponse doInBackground(Object... args) {
        // The arguments given to execute are ignored, so the task can be started with none.
        return SessionClient.fetchFeeds();
    }

    @Override
    protected void onPostExecute(ApiResponse response) {

        // Success also needs non-null data, because it is cast to ItemContainer below.
        if (response != null && response.error != null
                && response.data != null && response.error.equals(ApiError.SUCCESS)) {
            if (callback != null) {
                callback.onLoaded(((ItemContainer) response.data).items);
            }
        } else {
            // A SUCCESS code with null data ends here and is passed on as onError(SUCCESS); only a
            // missing response or error code gives null.
            if (response != null && response.error != null) {
                if (callback != null) {
                    // Any non-success code from the server is passed through unchanged.
                    callback.onError(response.error);
                }
            } else {
                if (callback != null) {
                    callback.onError(null);
                }
            }
        }
    }
}
