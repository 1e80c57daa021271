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
     * @param arg1
     *            a string containing the new cursor location
     */
    public void onLoaded(String arg1);
    
    /**
     * Informs the caller that a request has failed. 
     * 
     * @param arg1
     *            error provided by the system
     */
    public void onError(ApiError arg1);

}
