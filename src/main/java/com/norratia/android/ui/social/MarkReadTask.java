/*
 * Sends a mark-read request for one PostData on a background thread and reports the outcome to a
 * MarkReadCallback on the UI thread. The post stays on the task. The success callback receives the
 * task itself, so the caller can read the post back with getPost(); failures receive only the
 * error code.
 */
package com.norratia.android.ui.social;

import android.os.AsyncTask;

import com.norratia.android.backend.api.calls.PostClient;
import com.norratia.android.recorder.config.ApiError;
import com.norratia.android.recorder.config.ApiResponse;
import com.norratia.android.recorder.config.PostData;

/**
 * Marks the given notification post read and reports the result.
 * 
 */
public final class MarkReadTask extends AsyncTask<Object, Void, ApiResponse> {

    private MarkReadCallback callback;
    /**
     * Read on the background thread by doInBackground and later through getPost(); it is not
     * changed after construction.
     */
    private PostData post;

    /**
     * Prepares the request configuration.
     * 
     * @param callback
     *            method to fire on completion of the request
     * @param post
     *            post the request is sent for
     */
    public MarkReadTask(MarkReadCallback callback, PostData post){
        this.callback = callback;
        this.post = post;
    }
    
    /**
     * Return the post that the request is sent for.
     */
    public PostData getPost() {
        return post;
    }

    @Override
    protected ApiResponse doInBackground(Object... args) {
        // post must be non-null, since its id is read on the background thread.
        return PostClient.markRead(post.id);
    }

    @Override
    protected void onPostExecute(ApiResponse response) {
        
        // With no callback there is nothing to report, so the result is dropped.
        if (callback == null) {
            return;
        }

        // Success is decided by the error code alone; the response data is not read here.
        if (response != null && response.error != null &&
                response.error.equals(ApiError.SUCCESS)) {
            // The task is passed so the caller can get the post back through getPost.
            callback.onMarkedRead(this);
        } else {
            // A response whose error field is null also reaches here and is reported as
            // onMarkReadError(null), the same as a missing response.
            if (response != null) {
                callback.onMarkReadError(response.error);
            } else {
                // A missing response is reported as a null error.
                callback.onMarkReadError(null);
            }
        }
    }
}
