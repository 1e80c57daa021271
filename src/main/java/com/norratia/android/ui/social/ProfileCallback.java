package com.norratia.android.ui.social;

import com.norratia.android.recorder.config.ApiError;

/**
 * Interface which provides callbacks for {@link ProfileTask}.
 * 
 */
public interface ProfileCallback {
    
    /**
     * Informs the caller that a request has succeeded.
     * 
     * @param arg1
     *            task which executed
     */
    public void onProfileLoaded(ProfileTask arg1);
    
    /**
     * Informs the caller that a request has failed.
     * 
     * @param arg1
     *            error provided by the system
     */
    public void onMarkReadError(ApiError arg1);
}
