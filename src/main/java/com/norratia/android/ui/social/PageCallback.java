package com.norratia.android.ui.social;

import com.norratia.android.recorder.config.ApiError;

/**
 * Interface which provides callbacks for {@link PageTask}.
 * 
 */
public interface PageCallback {
    
    /**
     * Informs the caller that a resource load request has succeeded.
     * 
     * @param cursor
     *            a string containing the new cursor location
     */
    public void onLoaded(String cursor);
    
    /**
     * Informs the caller that a request has failed. 
     * 
     * @param error
     *            error provided by the system
     */
    public void onError(ApiError error);

}
