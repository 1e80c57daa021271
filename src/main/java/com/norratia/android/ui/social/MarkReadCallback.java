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
     * @param arg1
     *            task which executed
     */
    public void onMarkedRead(MarkReadTask arg1);
    
    /**
     * Informs the caller that a request has failed.
     * 
     * @param arg1
     *            error provided by the system
     */
    public void onMarkReadError(ApiError arg1);
}
