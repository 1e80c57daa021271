package com.norratia.android.ui.social;

/**
 * Interface which provides the callback for a successful view count.
 * 
 */
public interface ViewCountCallback {
   
    /**
     * Informs the caller that a request has succeeded.
     */
    public void onSuccess();
}
