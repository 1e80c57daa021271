package com.norratia.android.ui.social;

import android.os.AsyncTask;

import com.norratia.android.NorratiaSortModel;
import com.norratia.android.oauth.NorratiaApiClient;
import com.norratia.android.recorder.config.ApiError;
import com.norratia.android.recorder.config.ApiResponse;
import com.norratia.android.backend.data.models.SearchPage;
import com.norratia.android.recorder.config.Video;

import java.util.List;

/**
 * Loads a page of search results, both with and without filters applied.
 * Provides a way to look up the given search results from a provided query,
 * referenced page token, and sort model.
 * 
 */
public final class SearchTask extends AsyncTask<Object, Void, ApiResponse> {

    private SearchCallback callback;
    private List items;
    /**
     * This default never applies, because the constructor always assigns query, even when it is
     * given null.
     */
    private String query = "";
    private String pageToken = null;
    private NorratiaSortModel sort;
    private List filters;

    /**
     * Prepares the search configuration.
     * 
     * @param items
     *            list of items to fill out for success
     * @param callback
     *            receives the result of the search
     * @param query
     *            query to use to filter content
     * @param sort
     *            method to use to order results
     * @param filters
     *            criteria used to narrow search results
     * @param pageToken
     *            token of the page to load
     */
    public SearchTask(@SuppressWarnings("rawtypes") List items,
            SearchCallback callback, String query, NorratiaSortModel sort,
            List filters, String pageToken) {
        this.items = items;
        this.callback = callback;
        this.query = query;
        this.sort = sort;
        this.filters = filters;
        this.pageToken = pageToken;
    }

    @Override
    protected ApiResponse doInBackground(Object... args) {
        return NorratiaApiClient.searchVideos(query, sort, filters, pageToken);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onPostExecute(ApiResponse response) {
        String token = null;
        boolean foundItems = false;

        if (response != null && response.error != null
                && response.data != null && response.error.equals(ApiError.SUCCESS)) {
            SearchPage page = (SearchPage) response.data;

            // An empty or missing item list gives a null token even if the server sent one. For
            // example, 0 items with token "abc" reports null, while 3 items reports "abc".
            foundItems = page.items != null && page.items.size() > 0;
            if (foundItems) {
                token = page.pageToken;
            }

            // Results are appended on the main thread to the caller's list; entries already in it
            // are kept.
            if (page.items != null) {
                for (Video item : (List<Video>) page.items) {
                    items.add(item);
                }
            }

            if (callback != null) {
                // The page's filters are passed even when the page held no items.
                callback.onLoaded(token, page.filters);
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
