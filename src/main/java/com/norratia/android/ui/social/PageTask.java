package com.norratia.android.ui.social;

import android.os.AsyncTask;

import com.norratia.android.backend.api.calls.TagClient;
import com.norratia.android.recorder.config.ApiError;
import com.norratia.android.recorder.config.ApiResponse;
import com.norratia.android.recorder.config.PostData;
import com.norratia.android.backend.data.models.PostPage;

import java.util.List;

/**
 * Loads a page of notification posts and adds them to the given list.
 * Returns the next cursor in the specified result callback.
 * 
 */
public final class PageTask extends AsyncTask<Object, Void, ApiResponse> {

    private PageCallback callback;
    private List items;
    private String page = null;

    /**
     * Prepares the page configuration.
     * 
     * @param items
     *            list of items to fill out for success
     * @param callback
     *            receives the result of the request
     * @param page
     *            page cursor passed on to the request; null asks for the first page
     */
    public PageTask(@SuppressWarnings("rawtypes") List items,
            PageCallback callback, String page){
        this.items = items;
        this.callback = callback;
        this.page = page;
    }

    @Override
    protected ApiResponse doInBackground(Object... args) {
        return TagClient.fetchNotifications(page);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onPostExecute(ApiResponse response) {

        // Success also needs non-null data, because it is cast to PostPage below.
        if (response != null && response.error != null
                && response.data != null && response.error.equals(ApiError.SUCCESS)) {
            PostPage page = (PostPage) response.data;
            String cursor = page.cursor;

            // Posts are appended on the main thread to the caller's list, which must accept
            // additions; entries already in it are kept.
            if (page.items != null) {
                for (PostData item : (List<PostData>) page.items) {
                    items.add(item);
                }
            }
            
            // The cursor is passed on as received, whether or not the page held any posts.
            if (callback != null) {
                callback.onLoaded(cursor);
            }
        } else {
            // A SUCCESS code with null data ends here and is passed on as onError(SUCCESS); only a
            // missing response or error code gives null.
            if (response != null && response.error != null) {
                if (callback != null) {
                    callback.onError(response.error);
                }
            } else {
                if (callback != null) {
                    callback.onError(null);
                }
            }
        }

    }
}
