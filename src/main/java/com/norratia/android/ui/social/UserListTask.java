/*
 * Loads a page of followers, followed users or recommended users on a background thread, picking
 * the client call by the list kind. On the UI thread it appends the returned users to the caller's
 * list. The listener then gets the response cursor and the offset of the next page, or the error
 * code, which is null when no response or no code came back.
 */
package com.norratia.android.ui.social;

import android.os.AsyncTask;

import com.norratia.android.oauth.FollowerApiClient;
import com.norratia.android.oauth.OAuthRequestBuilder;
import com.norratia.android.recorder.config.ApiError;
import com.norratia.android.recorder.config.ApiResponse;
import com.norratia.android.recorder.config.User;
import com.norratia.android.recorder.config.UserListResponse;

import java.util.List;

public final class UserListTask extends AsyncTask {
    /**
     * The constructor always replaces this default; a null kind makes the switch throw a
     * NullPointerException.
     */
    private UserListType kind = UserListType.FOLLOWERS;
    private ResultCallback listener;
    private List<User> results;
    private String page = null;

    public UserListTask(List<User> results, ResultCallback listener, UserListType kind, String page) {
        this.results = results;
        this.listener = listener;
        this.kind = kind;
        this.page = page;
    }

    @Override
    protected final Object doInBackground(Object[] args) {
        ApiResponse apiResponse = null;
        String[] params = (String[]) args;
        // The first argument, if any, is the user id; with no arguments null is passed.
        String userId = params.length > 0 ? params[0] : null;
        switch (this.kind) {
            case FOLLOWING:
                apiResponse = OAuthRequestBuilder.fetchFollowing(userId, this.page);
                break;
            case FOLLOWERS:
                apiResponse = FollowerApiClient.fetchFollowers(userId, this.page);
                break;
            case RECOMMENDED:
                // The recommended list ignores both the user id and the page.
                apiResponse = OAuthRequestBuilder.fetchRecommended();
                break;
            default:
                break;
        }
        return apiResponse;
    }

    @Override
    protected final void onPostExecute(Object response) {
        ApiResponse result = (ApiResponse) response;
        if (result != null && result.error != null && result.data != null && result.error.equals(ApiError.SUCCESS)) {
            String cursor = ((UserListResponse) result.data).cursor;
            // The next offset is the returned offset plus the page size; offset 20 with page size
            // 20 gives 40.
            int offset = ((UserListResponse) result.data).offset + ((UserListResponse) result.data).pageSize;
            // A null user list adds nothing but still reports success.
            if (((UserListResponse) result.data).users != null) {
                for (User user : (List<User>) ((UserListResponse) result.data).users) {
                    this.results.add(user);
                }
            }
            if (this.listener != null) {
                this.listener.onSuccess(cursor, offset);
            }
        } else if (result == null || result.error == null) {
            if (this.listener != null) {
                this.listener.onError(null);
            }
        } else {
            if (this.listener != null) {
                this.listener.onError(result.error);
            }
        }
    }
}
