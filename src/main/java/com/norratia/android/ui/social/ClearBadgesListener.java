/*
 * Callback for ClearBadgesTask, which calls it only for failures and never for success.
 */
package com.norratia.android.ui.social;

import com.norratia.android.recorder.config.ApiError;

/**
 * Receives the error, or null when no response arrived.
 */
public interface ClearBadgesListener {
    void onClearBadgesFailure(ApiError apiError);
}
