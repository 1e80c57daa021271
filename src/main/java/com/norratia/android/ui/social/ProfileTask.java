package com.norratia.android.ui.social;

import android.os.AsyncTask;

import com.norratia.android.backend.api.calls.PostClient;
import com.norratia.android.recorder.config.ApiError;
import com.norratia.android.recorder.config.ApiResponse;
import com.norratia.android.recorder.config.PostData;

/**
 * Sends a request for the given post and reports the result.
 * 
 */
public final class ProfileTask extends AsyncTask<Object, Void, ApiResponse> {

    private ProfileCallback callback;
    private PostData profile;

    /**
     * Prepares the request configuration.
     * 
     * @param callback
     *            method to fire on completion of the request
     * @param profile
     *            post the request is sent for
     */
    public ProfileTask(ProfileCallback callback, PostData profile){
        this.callback = callback;
        this.profile = profile;
    }
    
    /**
     * Return the post that the request is sent for.
     */
    public PostData getProfile() {
        return profile;
    }

    @Override
    protected ApiResponse doInBackground(Object... arg0) {
        // profile must be non-null, since its id is read on the background thread.
        return PostClient.markRead(profile.id);
    }

    @Override
    protected void onPostExecute(ApiResponse response) {
        
        if (callback == null) {
            return;
        }

        // Success is decided by the error code alone; the response data is not read here.
        if (response != null && response.error != null &&
                response.error.equals(ApiError.SUCCESS)) {
            // The task is passed so the caller can get the post back through getProfile.
            callback.onProfileLoaded(this);
        } else {
            if (response != null) {
                callback.onMarkReadError(response.error);
            } else {
                // A missing response is reported as a null error.
                callback.onMarkReadError((ApiError) null);
            }
        }
    }
}
