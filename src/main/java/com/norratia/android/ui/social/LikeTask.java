package com.norratia.android.ui.social;

import android.os.AsyncTask;

import com.norratia.android.backend.api.calls.LikeClient;
import com.norratia.android.oauth.OAuthService;
import com.norratia.android.recorder.config.ApiError;
import com.norratia.android.recorder.config.ApiResponse;

/**
 * Used to issue commands to like or unlike the item with the given id.
 * 
 */
public final class LikeTask extends AsyncTask<String, Void, ApiResponse> {

    private LikeCallback callback;
    private LikeAction action;
    
    /**
     * Prepares the task for use with the provided callback parameters.
     * 
     * @param callback
     *            complete action if success
     * @param action
     *            action to perform on this task
     */
    public LikeTask(LikeCallback callback, LikeAction action) {
        this.callback = callback;
        this.action = action;
    }
    
    /**
     * Return the action the like manager dispatched.
     * 
     * @return action to use
     */
    public LikeAction getAction() {
        return action;
    }

    @Override
    protected ApiResponse doInBackground(String... args) {
        ApiResponse response = null;
        // execute needs at least one argument; only the first is read, and with none this index
        // throws.
        String videoId = args[0];
        
        // An action without a case leaves the response null, which is reported as a failure.
        switch (action) {
        case LIKE:
            response = LikeClient.like(videoId);
            break;
        case UNLIKE:
            response = OAuthService.unlike(videoId);
            break;
        default:
            break;
        }
        
        return response;
    }

    @Override
    protected void onPostExecute(ApiResponse response) {
        
        if (callback != null) {
            // Only the error code decides. On failure the callback gets no error, just the task,
            // whose getAction tells which request failed.
            if (response != null && response.error != null &&
                    response.error.equals(ApiError.SUCCESS)) {
                callback.onLikeSucceeded();
            } else if (response != null) {
                callback.onLikeFailed(this);
            } else {
                callback.onLikeFailed(this);
            }
        }
    }
}
