package com.norratia.android.ui.social;

import com.norratia.android.recorder.config.ApiError;

import java.util.List;

/**
 * Interface which provides callbacks that handle search results, whether they
 * successfully loaded or they failed due to a particular issue.
 * 
 */
public interface SearchCallback {
    
    /**
     * Called with results that were loaded from the server.
     * 
     * @param pageToken
     *            additional page to use in next search query
     * @param filters
     *            filters available for use by the user for this particular
     *            search task
     */
    public void onLoaded(String pageToken, @SuppressWarnings("rawtypes") List filters);
    
    /**
     * Used to handle an error returned by the request.
     * 
     * @param error
     *            error provided by the system
     */
    public void onError(ApiError error);
}
