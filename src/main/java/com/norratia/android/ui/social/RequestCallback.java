package com.norratia.android.ui.social;

import com.norratia.android.api.request.ValidatedField;
import com.norratia.android.recorder.config.ApiError;

/**
 * Interface which provides callbacks for {@link RequestTask}.
 * 
 */
public interface RequestCallback {
    
    /**
     * Reports the result of a request for the given field.
     * 
     * @param field
     *            original field for comparison
     * @param error
     *            error provided by the system
     */
    public void onResult(ValidatedField field, ApiError error);
}
