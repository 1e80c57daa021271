/*
 * Receives a loaded user, or the error code, which is null when no response arrived.
 */
package com.norratia.android.ui.social;

import com.norratia.android.recorder.config.ApiError;
import com.norratia.android.recorder.config.User;

public interface ProfileLoadListener {
    void onFailure(ApiError apiError);

    void onSuccess(User user);
}
