/*
 * Receives notification details together with the task that loaded them, or the error code on
 * failure.
 */
package com.norratia.android.ui.social;

import com.norratia.android.recorder.config.ApiError;
import com.norratia.android.recorder.config.NotificationDetailResponse;

public interface ViewLoadListener {
    void onFailure(ApiError apiError);

    void onSuccess(ViewLoadTask viewLoadTask, NotificationDetailResponse notificationDetailResponse);
}
