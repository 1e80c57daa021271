package com.norratia.android.ui.social;

/**
 * Interface which provides the callback for a successful logout.
 * 
 */
public interface LogoutCallback {
   
    /**
     * Informs the caller that a request has succeeded.
     */
    public void onSuccess();
}
