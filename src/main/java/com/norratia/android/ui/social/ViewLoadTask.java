/*
 * Fetches notification details for the body of a request object on a background thread and reports
 * them on the UI thread. It passes the task itself so the listener can read back the request
 * through getRequest. A request can be given directly or built from a URL string.
 */
package com.norratia.android.ui.social;

import android.os.AsyncTask;

import com.norratia.android.oauth.OAuthConfig;
import com.norratia.android.recorder.config.ApiError;
import com.norratia.android.recorder.config.ApiResponse;
import com.norratia.android.recorder.config.NotificationDetailResponse;
import com.norratia.android.recorder.config.PostData;

public final class ViewLoadTask extends AsyncTask {
    private ViewLoadListener listener;
    private PostData request = null;

    public ViewLoadTask(ViewLoadListener listener, PostData request) {
        this.listener = listener;
        this.request = request;
    }

    /**
     * Wraps the URL as the body of a new request, the only field the fetch reads.
     */
    public ViewLoadTask(ViewLoadListener listener, String url) {
        this.listener = listener;
        this.request = new PostData();
        this.request.body = url;
    }

    public final PostData getRequest() {
        return this.request;
    }

    @Override
    protected final Object doInBackground(Object[] args) {
        ApiResponse apiResponse = null;
        // Without a request or body nothing is fetched, and the listener gets onFailure(null).
        if (this.request != null && this.request.body != null) {
            apiResponse = OAuthConfig.fetchNotificationDetails(this.request.body);
        }
        return apiResponse;
    }

    @Override
    protected final void onPostExecute(Object response) {
        ApiResponse result = (ApiResponse) response;
        if (result != null && result.error != null && result.data != null && result.error.equals(ApiError.SUCCESS)) {
            if (this.listener != null) {
                this.listener.onSuccess(this, (NotificationDetailResponse) result.data);
            }
        } else if (result == null || result.error == null) {
            if (this.listener != null) {
                this.listener.onFailure(null);
            }
        } else {
            if (this.listener != null) {
                this.listener.onFailure(result.error);
            }
        }
    }
}
