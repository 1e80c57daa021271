package com.norratia.android.ui.social;

import com.norratia.android.recorder.config.ApiError;

import java.util.List;

/**
 * Interface which provides callbacks for a request that loads a list.
 * 
 */
public interface ListCallback {
    
    /**
     * Informs the caller that a resource load request has succeeded.
     * 
     * @param list
     *            resulting data tracked on the callback
     */
    public void onLoaded(@SuppressWarnings("rawtypes") List list);
    
    /**
     * Informs the caller that a request has failed. 
     * 
     * @param error
     *            error provided by the system
     */
    public void onError(ApiError error);
}
