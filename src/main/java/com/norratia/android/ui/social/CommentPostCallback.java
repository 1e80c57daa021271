package com.norratia.android.ui.social;

import com.norratia.android.recorder.config.ApiError;
import com.norratia.android.data.api.model.Comment;

/**
 * Interface which provides callbacks for {@link CommentPostTask}.
 * 
 */
public interface CommentPostCallback {
    
    /**
     * Sends the prompt to the caller to load the data into a user interface.
     * 
     * @param comment
     *            the comment that was created
     */
    public void onLoaded(Comment comment);
    
    /**
     * Informs the caller that a request has failed.
     * 
     * @param error
     *            error provided by the system
     */
    public void onError(ApiError error);
}
