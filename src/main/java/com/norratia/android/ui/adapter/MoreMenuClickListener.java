package com.norratia.android.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.norratia.android.recorder.config.Video;
import com.norratia.android.ui.dialog.EditVideoPopup;

/**
 * On Click Listener for the More Menu on a Video record in the feed
 */
final class MoreMenuClickListener implements View.OnClickListener {
    // The adapter, the video and the icon the popup is anchored to
    private VideoFeedAdapter adapter;
    private Video video;
    private ImageView anchor;

    /**
     * Holds the video bound at that time. Rebinding a recycled row replaces this listener with a
     * new one.
     */
    MoreMenuClickListener(VideoFeedAdapter adapter, Video video, ImageView anchor) {
        this.adapter = adapter;
        this.video = video;
        this.anchor = anchor;
    }

    /**
     * Creates a popup with the actions for the video and displays it below the anchor
     *
     * @param v The clicked view
     * @see com.norratia.android.ui.dialog.EditVideoPopup
     */
    @Override
    public final void onClick(View v) {
        // Context, visibility callback and delete listener are read from the adapter at click time.
        new EditVideoPopup(adapter.context, video, adapter.videoActions, adapter.deleteListener).showAsDropDown(anchor);
    }
}
