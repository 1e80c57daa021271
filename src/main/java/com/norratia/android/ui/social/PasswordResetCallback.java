package com.norratia.android.ui.social;

import com.norratia.android.recorder.config.ApiError;

/**
 * Interface which provides callbacks for {@link PasswordResetTask}.
 * 
 */
public interface PasswordResetCallback {
    
    /**
     * Informs the caller that a request has succeeded.
     */
    public void onSuccess();
    
    /**
     * Informs the caller that a request has failed.
     * 
     * @param error
     *            error provided by the system
     */
    public void onError(ApiError error);

}
