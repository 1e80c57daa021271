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
     * @param arg1
     *            task which executed
     */
    public void onFollowed(FollowTask arg1);
    
    /**
     * Informs the caller that a request has failed.
     * 
     * @param arg1
     *            task which executed
     * @param arg2
     *            error provided by the system
     */
    public void onFollowFailed(FollowTask arg1, ApiError arg2);

}
