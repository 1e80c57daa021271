package com.norratia.android.ui.social;

/**
 * Interface which provides callbacks for like and unlike requests.
 * 
 */
public interface LikeCallback {
    
    /**
     * Informs the caller that a request has succeeded.
     */
    public void onLikeSucceeded();
    
    /**
     * Informs the caller that a request has failed.
     * 
     * @param task
     *            task which executed
     */
    public void onLikeFailed(LikeTask task);

}
