/*
 * Deletes one Video through OAuthRequestBuilder on a background thread. On the UI thread it
 * reports onSuccess or onFailure to the VideoDeleteListener, passing the same video the task was
 * built with, so the listener knows which video the result is for. The raw AsyncTask type passes
 * the result along as Object.
 */
package com.norratia.android.ui.social;

import android.os.AsyncTask;

import com.norratia.android.oauth.OAuthRequestBuilder;
import com.norratia.android.recorder.config.ApiError;
import com.norratia.android.recorder.config.ApiResponse;
import com.norratia.android.recorder.config.Video;

/**
 * Deletes one video by id and passes that video to both callbacks.
 */
public final class VideoDeleteTask extends AsyncTask {
    private VideoDeleteListener listener;
    /**
     * Held for the whole task: its id is sent, and the object itself is handed back to the
     * listener.
     */
    private Video video = null;

    public VideoDeleteTask(VideoDeleteListener listener, Video video) {
        this.listener = listener;
        this.video = video;
    }

    @Override
    protected final Object doInBackground(Object[] args) {
        // The video must be non-null; only its id is sent.
        return OAuthRequestBuilder.deleteVideo(this.video.id);
    }

    @Override
    protected final void onPostExecute(Object response) {
        ApiResponse result = (ApiResponse) response;
        if (this.listener != null) {
            if (result != null && result.error != null && result.error.equals(ApiError.SUCCESS)) {
                this.listener.onSuccess(this.video);
            } else if (result != null) {
                // A response with a null error code also lands here and passes null.
                this.listener.onFailure(this.video, result.error);
            } else {
                this.listener.onFailure(this.video, null);
            }
        }
    }
}
