/*
 * Fetches one named property of one video through OAuthVerifier off the UI thread. On the UI
 * thread it gives the SearchListener the results of the SearchResponse, or an error code. The
 * video id and property name are fixed at construction, and the arguments given to execute are
 * ignored.
 */
package com.norratia.android.ui.social;

import android.os.AsyncTask;

import com.norratia.android.oauth.OAuthVerifier;
import com.norratia.android.recorder.config.ApiError;
import com.norratia.android.recorder.config.ApiResponse;
import com.norratia.android.recorder.config.SearchResponse;

/**
 * Loads the values of one property of a video, such as its tags, and passes the results list from
 * a SearchResponse to the listener.
 */
public final class VideoPropertyTask extends AsyncTask {
    private SearchListener listener;
    private String videoId;
    private String property;

    public VideoPropertyTask(SearchListener listener, String videoId, String property) {
        this.listener = listener;
        this.videoId = videoId;
        this.property = property;
    }

    @Override
    protected final Object doInBackground(Object[] args) {
        return OAuthVerifier.fetchVideoProperty(this.videoId, this.property);
    }

    @Override
    protected final void onPostExecute(Object response) {
        // The raw AsyncTask type hands back an Object, which is the ApiResponse from
        // fetchVideoProperty.
        ApiResponse result = (ApiResponse) response;
        // A SUCCESS status with null data falls through to onFailure with that SUCCESS status.
        if (result != null && result.error != null && result.data != null && result.error.equals(ApiError.SUCCESS)) {
            if (this.listener != null) {
                this.listener.onSuccess(((SearchResponse) result.data).results);
            }
        } else if (result == null || result.error == null) {
            if (this.listener != null) {
                this.listener.onFailure(null);
            }
        } else {
            if (this.listener != null) {
                this.listener.onFailure(result.error);
            }
        }
    }
}
