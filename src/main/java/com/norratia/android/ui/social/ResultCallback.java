package com.norratia.android.ui.social;

import com.norratia.android.recorder.config.ApiError;

/**
 * Interface which provides callbacks for a request that returns a string and a
 * number.
 * 
 */
public interface ResultCallback {

    /**
     * Informs the caller that a request has succeeded.
     * 
     * @param tag
     *            string returned by the request
     * @param value
     *            number returned by the request
     */
    public void onSuccess(String tag, int value);

    /**
     * Informs the caller that a request has failed.
     */
    public void onError(ApiError error);
}
