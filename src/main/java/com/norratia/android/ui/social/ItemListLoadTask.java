/*
 * Loads one page of comments for a video on a background thread, then on the UI thread appends the
 * returned entries to the caller's list and reports the response cursor and count to the listener.
 * The caller owns the list and should read it after onSuccess. A response that is null, lacks an
 * error code or data, or is not SUCCESS ends in onLoadFailed, which carries no error detail.
 */
package com.norratia.android.ui.social;

import android.os.AsyncTask;

import com.norratia.android.oauth.ItemApiClient;
import com.norratia.android.recorder.config.ApiError;
import com.norratia.android.recorder.config.ApiResponse;
import com.norratia.android.data.api.model.Comment;
import com.norratia.android.recorder.config.ItemListResponse;

import java.util.List;

public final class ItemListLoadTask extends AsyncTask {
    private ItemListListener listener;
    /**
     * Shared with the caller; entries are appended to it in place, not replaced.
     */
    private List<Comment> items = null;
    private String videoId = null;
    private String page = null;

    public ItemListLoadTask(List<Comment> list, ItemListListener listener, String videoId, String page) {
        this.items = list;
        this.listener = listener;
        this.videoId = videoId;
        this.page = page;
    }

    @Override
    protected final Object doInBackground(Object[] args) {
        return ItemApiClient.fetchComments(this.videoId, this.page);
    }

    @Override
    protected final void onPostExecute(Object response) {
        ApiResponse result = (ApiResponse) response;
        // All four checks must pass; for example a SUCCESS code with null data falls through to
        // the final branch and is reported as a failure.
        if (result != null && result.error != null && result.data != null && result.error.equals(ApiError.SUCCESS)) {
            String cursorRet = ((ItemListResponse) result.data).cursor;
            int offsetRet = ((ItemListResponse) result.data).count;
            // A null entries list adds nothing but still reports success with the cursor and
            // count.
            if (((ItemListResponse) result.data).entries != null) {
                for (Comment entry : (List<Comment>) ((ItemListResponse) result.data).entries) {
                    this.items.add(entry);
                }
            }
            if (this.listener != null) {
                this.listener.onSuccess(cursorRet, offsetRet);
            }
        } else if (result == null || result.error == null) {
            if (this.listener != null) {
                this.listener.onLoadFailed();
            }
        } else {
            if (this.listener != null) {
                this.listener.onLoadFailed();
            }
        }
    }
}
