/*
 * Callbacks for VideoDeleteTask; onFailure gets the server's error code, or null when the response
 * or its code is missing.
 */
package com.norratia.android.ui.social;

import com.norratia.android.recorder.config.ApiError;
import com.norratia.android.recorder.config.Video;

/**
 * Both callbacks receive the video the task was built with.
 */
public interface VideoDeleteListener {
    void onFailure(Video video, ApiError apiError);

    void onSuccess(Video video);
}
