/*
 * Receives search results as a raw list, or the error code.
 */
package com.norratia.android.ui.social;

import com.norratia.android.recorder.config.ApiError;

import java.util.List;

public interface SearchListener {
    void onFailure(ApiError apiError);

    void onSuccess(List list);
}
