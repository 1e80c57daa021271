package com.norratia.android.ui.social;

import com.norratia.android.recorder.config.ApiError;

/**
 * Interface which provides callbacks for a request that loads a count.
 * 
 */
public interface CountCallback {

    /**
     * Receives the count returned by the server.
     * 
     * @param count
     *            value which was returned by the server
     */
    public void onCount(int count);
    
    /**
     * Informs the caller that a request has failed.
     * 
     * @param error
     *            error provided by the system
     */
    public void onError(ApiError error);
}
