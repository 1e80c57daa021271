package com.norratia.android.ui.social;

import com.norratia.android.recorder.config.ApiError;
import com.norratia.android.recorder.config.LoginResponse;

/**
 * Interface which provides callbacks for {@link SignInTask}.
 * 
 */
public interface SignInCallback {
    
    /**
     * Informs the caller that a resource load request has succeeded.
     * 
     * @param response
     *            resulting data tracked on the callback
     */
    public void onLoaded(LoginResponse response);
    
    /**
     * Informs the caller that a request has failed.
     * 
     * @param error
     *            error provided by the system
     */
    public void onError(ApiError error);

}
