/*
 * Callbacks for SignUpTask; onFailure gets the server's error code, or null when no response or
 * code came back.
 */
package com.norratia.android.ui.social;

import com.norratia.android.recorder.config.ApiError;
import com.norratia.android.recorder.config.User;

/**
 * onSuccess gets the user and token from the login response.
 */
public interface SignUpListener {
    void onFailure(ApiError apiError);

    void onSuccess(User user, String token);
}
