package com.norratia.android.ui.social;

import android.os.AsyncTask;

import com.norratia.android.oauth.OAuthVerifier;
import com.norratia.android.recorder.config.ApiError;
import com.norratia.android.recorder.config.ApiResponse;
import com.norratia.android.recorder.config.SearchResponse;

/**
 * Makes the call with two string arguments and passes the results list from a SearchResponse to
 * the listener.
 */
public final class VideoPropertyTask extends AsyncTask {
    private SearchListener listener;
    private String primaryArg;
    private String secondaryArg;

    public VideoPropertyTask(SearchListener listener, String primaryArg, String secondaryArg) {
        this.listener = listener;
        this.primaryArg = primaryArg;
        this.secondaryArg = secondaryArg;
    }

    @Override
    protected final Object doInBackground(Object[] args) {
        return OAuthVerifier.fetchVideoProperty(this.primaryArg, this.secondaryArg);
    }

    @Override
    protected final void onPostExecute(Object response) {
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
