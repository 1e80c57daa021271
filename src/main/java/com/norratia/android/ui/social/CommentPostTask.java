/*
 * Background task that posts a comment and, on success, builds a local Comment for the caller
 * instead of fetching the stored one. Only the new id comes from the server. The text and author
 * come from the constructor arguments, and the timestamp from the device. The callback is called
 * once, on the main thread, with either onLoaded or onError.
 */
package com.norratia.android.ui.social;

import android.os.AsyncTask;

import com.norratia.android.oauth.NorratiaApiClient;
import com.norratia.android.recorder.config.ApiError;
import com.norratia.android.recorder.config.ApiResponse;
import com.norratia.android.data.api.model.Comment;
import com.norratia.android.backend.data.models.StreamResult;
import com.norratia.android.recorder.config.User;

/**
 * Posts a comment with the given text on the video with the given id and hands the resulting
 * comment to the callback.
 * 
 */
public final class CommentPostTask extends AsyncTask<Object, Void, ApiResponse> {

    private CommentPostCallback callback;
    private String videoId;
    /**
     * The posting user. On success it is copied into the built comment as both the user and the
     * source name.
     */
    private User source;
    private String text;

    public CommentPostTask(CommentPostCallback callback, String videoId, User source, String text) {
        this.callback = callback;
        this.videoId = videoId;
        this.source = source;
        this.text = text;
    }

    @Override
    protected ApiResponse doInBackground(Object... args) {
        // Only the video id and the text are sent; the source user stays on the device.
        return NorratiaApiClient.postComment(videoId, text);
    }

    @Override
    protected void onPostExecute(ApiResponse response) {
        // Without a callback there is nobody to hand the result to, so the response is dropped.
        if (callback == null) {
            return;
        }

        // Success needs a response, a SUCCESS error code and non-null data, because the data is
        // cast to StreamResult below; anything else goes to onError.
        if (response != null && response.error != null && response.data != null &&
                response.error.equals(ApiError.SUCCESS)) {
            Comment item = new Comment();
            // The item is stamped with the device clock when the result is delivered, not when the
            // request was sent.
            item.timestamp = System.currentTimeMillis();
            // The id is read from the StreamResult in the reply; this is the only server value the
            // built comment uses.
            item.id = ((StreamResult) response.data).id;
            // source must be non-null when the post succeeds, because its username is read here.
            item.sourceName = source.username;
            item.text = text;
            item.user = source;
            callback.onLoaded(item);
        } else {
            if (response != null) {
                // The error passed on may itself be null, when the reply had no error code.
                callback.onError(response.error);
            } else {
                // A missing response is reported as a null error, so onError must accept null.
                callback.onError(null);
            }
        }
    }
}
