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
     * @param task
     *            task object which executed
     * @param video
     *            video whose visibility was changed
     */
    public void onSuccess(VisibilityTask task, Video video);
    
    /**
     * Informs the caller that a request has failed.
     * 
     * @param task
     *            task object which executed
     */
    public void onError(VisibilityTask task);

}
