package com.norratia.android.ui.social;

import android.os.AsyncTask;

import com.norratia.android.oauth.NorratiaApiClient;
import com.norratia.android.oauth.OAuthConfig;
import com.norratia.android.recorder.config.ApiError;
import com.norratia.android.recorder.config.ApiResponse;
import com.norratia.android.recorder.config.User;

/**
 * Used to issue commands to follow or unfollow the specified user.
 * 
 */
public final class FollowTask extends AsyncTask<Object, Void, ApiResponse> {

    private FollowCallback callback;
    private User user;
    private FollowAction action;

    /**
     * Prepares the user follow configuration.
     * 
     * @param callback
     *            method to fire upon follow
     * @param action
     *            action to use
     * @param user
     *            user account to update
     */
    public FollowTask(FollowCallback callback, FollowAction action, User user){
        this.callback = callback;
        this.action = action;
        this.user = user;
    }
    
    /**
     * Return the action the follow manager dispatched.
     * 
     * @return the action used by this follow session
     */
    public FollowAction getAction() {
        return action;
    }
    
    /**
     * Return the user under consideration by this follow manager.
     * 
     * @return user whose follow status is being managed
     */
    public User getUser() {
        return user;
    }

    @Override
    protected ApiResponse doInBackground(Object... args) {
        ApiResponse response = null;

        // With no user or an empty id nothing is sent, and the null result is reported as
        // onFollowFailed with a null error.
        if (user == null || user.id == null || user.id.isEmpty()) {
            return response;
        }

        // An action without a case below leaves the response null, which also ends as a failure.
        switch (action) {
        case FOLLOW:
            response = NorratiaApiClient.follow(user.id);
            break;
        case UNFOLLOW:
            response = OAuthConfig.unfollow(user.id);
            break;
        default:
            break;
        }

        return response;
    }

    @Override
    protected void onPostExecute(ApiResponse response) {

        if (callback == null) {
            return;
        }

        // Only the error code decides; the data is not checked, so a SUCCESS response without data
        // still counts as followed.
        if (response != null && response.error != null &&
                response.error.equals(ApiError.SUCCESS)) {
            // The task itself is passed back so the caller can read getAction and getUser to
            // tell which user and action finished.
            callback.onFollowed(this);
        } else {
            if (response != null) {
                callback.onFollowFailed(this, response.error);
            } else {
                callback.onFollowFailed(this, null);
            }
        }
    }
}
