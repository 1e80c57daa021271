package com.norratia.android.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norratia.android.ui.views.LikeUnlikeButton;

/**
 * Storage entity that is used to store all the view elements for each row handled by
 * {@link com.norratia.android.ui.adapter.VideoFeedAdapter}
 * <p/>
 * Used for recycling to optimize the feed
 */
final class ViewHolder {
    /**
     * Filled once when a row is inflated, by looking up views by resource name. getView uses every
     * field without null checks.
     */
    TextView title;
    TextView author;
    TextView uploaded;
    TextView privateText;
    View voiceOverlay;
    TextView duration;
    TextView views;
    LikeUnlikeButton likes;
    TextView comments;
    ImageView editVideo;
    View editVideoTouchBox;
    TextView featuredBadge;
    ImageView thumbnail;
}
