/*
 * Receives the outcome of a profile field update, with the task so the listener can read its
 * field.
 */
package com.norratia.android.ui.social;

import com.norratia.android.recorder.config.ApiError;

public interface ProfileFieldUpdateListener {
    void onUpdateFailed(ProfileFieldUpdateTask profileFieldUpdateTask, ApiError apiError);

    void onUpdateSucceeded(ProfileFieldUpdateTask profileFieldUpdateTask, String value);
}
