package com.norratia.android.ui.social;

import com.norratia.android.recorder.config.ApiError;

/**
 * Interface which provides callbacks for {@link GalleryTask}.
 * 
 */
public interface GalleryCallback {

    /**
     * Informs the caller that a resource load request has succeeded.
     * 
     * @param task
     *            the task which executed
     * @param cursor
     *            data cursor for the current search query
     * @param total
     *            the total number of objects matching the provided search query
     */
    public void onLoaded(GalleryTask task, String cursor, int total);

    /**
     * Informs the caller that a request has failed.
     * 
     * @param task
     *            the task which executed
     * @param error
     *            error provided by the system
     */
    public void onError(GalleryTask task, ApiError error);
}
