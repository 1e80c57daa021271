package com.norratia.android.ui.social;

import com.norratia.android.recorder.config.Video;

/**
 * Interface which provides callbacks for {@link VisibilityTask}.
 * 
 */
public interface VisibilityCallback {

    /**
     * Informs the caller that a request has succeeded.
     * 
     * @param arg1
     *            task object which executed
     * @param arg2
     *            video whose visibility was changed
     */
    public void onSuccess(VisibilityTask arg1, Video arg2);
    
    /**
     * Informs the caller that a request has failed.
     * 
     * @param arg1
     *            task object which executed
     */
    public void onError(VisibilityTask arg1);

}
