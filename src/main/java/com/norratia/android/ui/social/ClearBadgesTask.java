/*
 * Background task that calls the clear-badges API once. On the main thread, it reports any result
 * other than SUCCESS to its listener. With a null listener, the outcome is simply dropped.
 */
package com.norratia.android.ui.social;

import android.os.AsyncTask;

import com.norratia.android.oauth.NorratiaApiClient;
import com.norratia.android.recorder.config.ApiError;
import com.norratia.android.recorder.config.ApiResponse;

/**
 * Clears the notification badges in the background and tells the listener only about failures.
 */
public final class ClearBadgesTask extends AsyncTask {
    private ClearBadgesListener listener;

    public ClearBadgesTask(ClearBadgesListener listener) {
        this.listener = listener;
    }

    @Override
    protected final Object doInBackground(Object[] args) {
        return NorratiaApiClient.clearBadges();
    }

    @Override
    protected final void onPostExecute(Object response) {
        // Because the AsyncTask type is raw, the result arrives as Object and is cast here.
        ApiResponse result = (ApiResponse) response;
        if (this.listener != null) {
            // No response at all is reported as a null error.
            if (result == null) {
                this.listener.onClearBadgesFailure(null);
                return;
            }
            // Only failures are reported to the listener.
            if (result.error == null || !result.error.equals(ApiError.SUCCESS)) {
                // A response with a null error also ends up here, so the listener receives null
                // both when the response is missing and when its error code is missing.
                this.listener.onClearBadgesFailure(result.error);
            }
        }
    }
}
