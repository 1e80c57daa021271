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
public final class SearchTask2 extends AsyncTask {
    private SearchListener listener;
    private String primaryArg;
    private String secondaryArg;

    public SearchTask2(SearchListener listener, String primaryArg, String secondaryArg) {
        this.listener = listener;
        this.primaryArg = primaryArg;
        this.secondaryArg = secondaryArg;
    }

    @Override
    protected final Object doInBackground(Object[] args) {
        return OAuthVerifier.fetchAccessToken(this.primaryArg, this.secondaryArg);
    }

    @Override
    protected final void onPostExecute(Object response) {
        ApiResponse result = (ApiResponse) response;
        // A SUCCESS status with null data falls through to onFailure with that SUCCESS status.
        if (result != null && result.status != null && result.data != null && result.status.equals(ApiError.SUCCESS)) {
            if (this.listener != null) {
                this.listener.onSuccess(((SearchResponse) result.data).results);
            }
        } else if (result == null || result.status == null) {
            if (this.listener != null) {
                this.listener.onFailure(null);
            }
        } else {
            if (this.listener != null) {
                this.listener.onFailure(result.status);
            }
        }
    }
}
