/*
 * Background task that asks the server to delete one comment and passes the outcome to its
 * listener on the main thread. The comment is kept from construction to the end, so onSuccess
 * receives the same instance the caller passed and the caller can match it by reference.
 */
package com.norratia.android.ui.social;

import android.os.AsyncTask;

import com.norratia.android.oauth.ItemApiClient;
import com.norratia.android.recorder.config.ApiError;
import com.norratia.android.recorder.config.ApiResponse;
import com.norratia.android.data.api.model.Comment;

/**
 * Deletes one comment by id and reports back the same entry passed to the constructor.
 */
public final class CommentDeleteTask extends AsyncTask {
    private CommentDeleteListener listener;
    private Comment item = null;

    /**
     * The item must be non-null, since its id is read on the background thread.
     */
    public CommentDeleteTask(CommentDeleteListener listener, Comment item) {
        this.listener = listener;
        this.item = item;
    }

    @Override
    protected final Object doInBackground(Object[] args) {
        // This runs off the main thread; the call's result is handed to onPostExecute unchanged.
        return ItemApiClient.deleteComment(this.item.id);
    }

    @Override
    protected final void onPostExecute(Object response) {
        // Because the AsyncTask type is raw, the ApiResponse from deleteComment arrives as Object.
        ApiResponse result = (ApiResponse) response;
        // With no listener, the outcome is dropped.
        if (this.listener != null) {
            // Every failure is reported without its error.
            if (result == null || result.error == null || !result.error.equals(ApiError.SUCCESS)) {
                // Both branches call onFailure, so the listener sees a missing response and an
                // error response the same way.
                if (result == null) {
                    this.listener.onFailure();
                    return;
                }
                this.listener.onFailure();
                return;
            }
            // The listener gets the entry passed in, not the response data.
            this.listener.onSuccess(this.item);
        }
    }
}
