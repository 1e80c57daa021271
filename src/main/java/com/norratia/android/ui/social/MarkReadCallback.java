package com.norratia.android.ui.social;

import com.norratia.android.recorder.config.ApiError;

/**
 * Interface which provides callbacks for {@link MarkReadTask}.
 * 
 */
public interface MarkReadCallback {
    
    /**
     * Informs the caller that a request has succeeded.
     * 
     * @param task
     *            task which executed
     */
    public void onMarkedRead(MarkReadTask task);
    
    /**
     * Informs the caller that a request has failed.
     * 
     * @param error
     *            error provided by the system
     */
    public void onMarkReadError(ApiError error);
}
