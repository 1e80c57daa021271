package com.norratia.android.ui.social;

import android.os.AsyncTask;

import com.norratia.android.oauth.NorratiaApiClient;
import com.norratia.android.backend.api.calls.PostClient;
import com.norratia.android.backend.api.calls.SessionClient;
import com.norratia.android.api.request.FeedType;
import com.norratia.android.recorder.config.ApiError;
import com.norratia.android.recorder.config.ApiResponse;
import com.norratia.android.backend.data.models.GalleryPage;
import com.norratia.android.api.response.model.Feed;
import com.norratia.android.recorder.config.Video;

import java.util.List;

/**
 * Loads a page of videos for a gallery from the selected source and adds them
 * to the given list.
 * 
 */
public final class GalleryTask extends AsyncTask<Object, Void, ApiResponse> {

    private GalleryCallback callback;
    private List items;
    /**
     * These defaults never apply, because the constructor assigns every field, even when it is
     * given null.
     */
    private GallerySource type = GallerySource.GAME;
    public FeedType sort = FeedType.RECENT;
    private Feed filter = null;
    private String page = null;
    private String userId;

    /**
     * Prepares the gallery configuration.
     * 
     * @param items
     *            list of items to fill out for success
     * @param callback
     *            receives the result of the request
     * @param type
     *            source to load videos from
     * @param userId
     *            user whose videos are loaded for the USER source
     * @param sort
     *            reason for sort on the current request
     * @param filter
     *            filter to enforce on the particular call
     * @param page
     *            page cursor passed on to the request; null asks for the first page
     */
    public GalleryTask(@SuppressWarnings("rawtypes") List items,
            GalleryCallback callback, GallerySource type, String userId,
            FeedType sort, Feed filter, String page){
        this.items = items;
        this.callback = callback;
        this.type = type;
        this.userId = userId;
        this.sort = sort;
        this.filter = filter;
        this.page = page;
    }

    @Override
    protected ApiResponse doInBackground(Object... args) {
        ApiResponse response = null;

        // type must be non-null, because switching on a null enum throws.
        switch (type) {
        case ACCOUNT:
            response = NorratiaApiClient.fetchAccountVideos(sort, page);
            break;
        case GAME:
            // CUSTOM is not sent to the feed. It needs a game filter, and without one no request
            // is made and the task reports a null error.
            if (sort != FeedType.CUSTOM) {
                response = SessionClient.fetchFeed(sort, page);
            } else {
                if (filter != null) {
                	response = PostClient.fetchFeedPage(filter.id, page);
                }
            }
            break;
        case USER:
            // userId is read only for the USER source.
            response = NorratiaApiClient.fetchUserFeed(userId, sort, page);
            break;
        default:
            break;
        }

        return response;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onPostExecute(ApiResponse response) {
        String nextCursor = null;
        int total = 0;

        if (response != null && response.error != null
                && response.data != null && response.error.equals(ApiError.SUCCESS)) {
            GalleryPage page = (GalleryPage) response.data;

            String cursor = page.cursor;
            // total is taken as received even when the page holds no items; on failure no total is
            // passed.
            total = page.total;

            // A null item list leaves nextCursor null. For example, 20 videos with cursor "c" pass "c",
            // and 0 videos pass null.
            if (page.items != null) {
                // The cursor is only passed on when this page had items.
                nextCursor = (page.items.size() != 0) ? cursor : null;
                for (Video item : (List<Video>) page.items) {
                    items.add(item);
                }
            }
            
            if (callback != null) {
                // The task is passed back so the caller can tell which load finished and read its
                // public sort.
                callback.onLoaded(this, nextCursor, total);
            }
        } else {
            // A SUCCESS code with null data ends here and is passed on as onError(task, SUCCESS).
            if (response != null && response.error != null) {
                if (callback != null) {
                    callback.onError(this, response.error);
                }
            } else {
                if (callback != null) {
                    callback.onError(this, null);
                }
            }
        }

    }
}
