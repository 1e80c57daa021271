/*
 * Sends one profile field change on a background thread, choosing the request by the field set in
 * the constructor, and reports the outcome on the UI thread. The task must be executed with the
 * current value and the new value, in that order. The new value is kept so the success callback
 * can hand it back. Failures pass the response's error code, or null when no response came back.
 */
package com.norratia.android.ui.social;

import android.os.AsyncTask;

import com.norratia.android.oauth.EmailUpdateClient;
import com.norratia.android.oauth.ProfileUpdateClient;
import com.norratia.android.recorder.config.ApiError;
import com.norratia.android.recorder.config.ApiResponse;

public final class ProfileFieldUpdateTask extends AsyncTask {
    private ProfileFieldUpdateListener listener;
    /**
     * Public so listeners, which receive the task, can tell which field was being changed.
     */
    public ProfileField profileField;
    private String value = null;

    public ProfileFieldUpdateTask(ProfileFieldUpdateListener listener, ProfileField profileField) {
        this.listener = listener;
        this.profileField = profileField;
    }

    @Override
    protected final Object doInBackground(Object[] args) {
        ApiResponse apiResponse = null;
        // Expects the current value, then the new value; a raw task gets them as Object[].
        String currentValue = (String) args[0];
        this.value = (String) args[1];
        switch (this.profileField) {
            // Only the tagline update ignores the current value; email and password changes send
            // both values.
            case TAGLINE:
                apiResponse = ProfileUpdateClient.updateTagline(this.value);
                break;
            case EMAIL:
                apiResponse = EmailUpdateClient.updateEmail(currentValue, this.value);
                break;
            case PASSWORD:
                apiResponse = ProfileUpdateClient.updatePassword(currentValue, this.value);
                break;
            default:
                break;
        }
        return apiResponse;
    }

    @Override
    protected final void onPostExecute(Object response) {
        ApiResponse result = (ApiResponse) response;
        if (this.listener != null) {
            if (result != null && result.error != null && result.error.equals(ApiError.SUCCESS)) {
                this.listener.onUpdateSucceeded(this, this.value);
            } else if (result != null) {
                this.listener.onUpdateFailed(this, result.error);
            } else {
                this.listener.onUpdateFailed(this, null);
            }
        }
    }
}
