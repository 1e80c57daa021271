package com.norratia.android.ui.social;

import android.os.AsyncTask;

import com.norratia.android.oauth.BitReader;
import com.norratia.android.oauth.VideoPrivacyClient;
import com.norratia.android.recorder.config.ApiError;
import com.norratia.android.recorder.config.ApiResponse;
import com.norratia.android.recorder.config.Video;

/**
 * Used to issue commands to change the visibility of a particular video to the
 * public or private state.
 * 
 */
public final class VisibilityTask extends AsyncTask<Object, Void, ApiResponse> {

    private VisibilityCallback callback;
    public VisibilityAction visibility;
    private Video item;

    /**
     * Prepares the visibility task.
     * 
     * @param callback
     *            method to fire on completion of request
     * @param visibility
     *            visibility to set on the video
     * @param item
     *            video item to change
     */
    public VisibilityTask(VisibilityCallback callback,
            VisibilityAction visibility, Video item){
        this.callback = callback;
        this.visibility = visibility;
        this.item = item;
    }

    @Override
    protected ApiResponse doInBackground(Object... args) {
        ApiResponse response = null;
        
        // visibility must be non-null, and so must item, since its id is read on the background
        // thread.
        switch (visibility) {
        case PRIVATE:
            response = VideoPrivacyClient.makePrivate(item.id);
            break;
        case PUBLIC:
            response = BitReader.makePublic(item.id);
            break;
        default:
            break;
        }
        
        return response;
    }

    @Override
    protected void onPostExecute(ApiResponse response) {

        if (callback != null) {
            // Only the error code is checked; the response data is not read.
            if (response != null && response.error != null &&
                    response.error.equals(ApiError.SUCCESS)) {
                // The Video given to the constructor is handed back.
                callback.onSuccess(this, item);
            } else if (response != null) {
                // The callback gets no error code; the task's public visibility field tells which
                // change failed.
                callback.onError(this);
            } else {
                callback.onError(this);
            }
        }
    }
}
