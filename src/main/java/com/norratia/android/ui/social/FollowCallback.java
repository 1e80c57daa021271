package com.norratia.android.ui.social;

import com.norratia.android.recorder.config.ApiError;

/**
 * Interface which provides callbacks for use in the followed process.
 * 
 */
public interface FollowCallback {
    
    /**
     * Informs the caller that a request has succeeded.
     * 
     * @param task
     *            task which executed
     */
    public void onFollowed(FollowTask task);
    
    /**
     * Informs the caller that a request has failed.
     * 
     * @param task
     *            task which executed
     * @param error
     *            error provided by the system
     */
    public void onFollowFailed(FollowTask task, ApiError error);

}
