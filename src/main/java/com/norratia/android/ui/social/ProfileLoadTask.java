/*
 * Fetches a user profile for the key on a background thread and delivers either the user or the
 * error code to the listener on the UI thread.
 */
package com.norratia.android.ui.social;

import android.os.AsyncTask;

import com.norratia.android.oauth.UserProfileClient;
import com.norratia.android.recorder.config.ApiError;
import com.norratia.android.recorder.config.ApiResponse;
import com.norratia.android.recorder.config.User;

public final class ProfileLoadTask extends AsyncTask {
    private ProfileLoadListener listener;
    private String key;

    public ProfileLoadTask(ProfileLoadListener listener, String key) {
        this.listener = listener;
        this.key = key;
    }

    @Override
    protected final Object doInBackground(Object[] args) {
        ApiResponse apiResponse = null;
        // A null key skips the request, so the listener gets onFailure(null).
        if (this.key != null) {
            apiResponse = UserProfileClient.fetchUser(this.key);
        }
        return apiResponse;
    }

    @Override
    protected final void onPostExecute(Object response) {
        ApiResponse result = (ApiResponse) response;
        if (this.listener != null) {
            if (result != null && result.error != null && result.data != null && result.error.equals(ApiError.SUCCESS)) {
                this.listener.onSuccess((User) result.data);
            } else if (result == null || result.error == null) {
                this.listener.onFailure(null);
            } else {
                this.listener.onFailure(result.error);
            }
        }
    }
}
