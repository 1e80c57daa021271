package com.norratia.android.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.media.MediaUtils;

import com.squareup.picasso.Picasso;
import com.norratia.android.recorder.config.Video;
import com.norratia.android.font.FontLoader;
import com.norratia.android.font.FontWeight;
import com.norratia.android.ui.social.VideoDeleteListener;
import com.norratia.android.ui.social.VisibilityCallback;
import com.norratia.android.ui.views.LikeUnlikeButton;
import com.norratia.android.ui.web.Formatters;

import java.util.List;

/**
 * Adapter that is used to convert a VideoFeed into individual Views for each row.
 * <p/>
 * Handles both Public and Profile albums
 *
 * @see android.widget.ArrayAdapter
 */
public final class VideoFeedAdapter extends ArrayAdapter {

    /**
     * The context to create the Views in
     */
    Context context;
    /**
     * The VideoFeed to be handled with
     */
    private List videos;
    /**
     * If true, the feed holds the user's own videos: the author is hidden and the private
     * label and edit button are shown.
     */
    private boolean ownVideos = false;
    /**
     * Passed to the edit video popup
     */
    VisibilityCallback videoActions;
    /**
     * Passed to the edit video popup
     */
    VideoDeleteListener deleteListener;

    /**
     * Creates a Default Video Feed adapter.
     *
     * @param context      The context to create Views in
     * @param videos       the Video Feed to handle
     * @param ownVideos    Whether the videos are for the Public or Profile video view
     * @param videoActions Passed to the edit video popup
     * @param deleteListener Passed to the edit video popup
     */
    public VideoFeedAdapter(Context context, List videos, boolean ownVideos, VisibilityCallback videoActions, VideoDeleteListener deleteListener) {
        // Resource 0 is passed because getView inflates its own layout. The list is also kept so
        // that getCount and getView read it directly.
        super(context, 0, videos);
        this.videos = videos;
        this.context = context;
        this.ownVideos = ownVideos;
        this.videoActions = videoActions;
        this.deleteListener = deleteListener;
    }

    /**
     * @param position An index into the video feed
     * @return The matching video, null if none exists.
     */
    public final Video getVideo(int position) {
        // Out-of-range positions, including negative ones, give null instead of throwing.
        if (position < 0 || position >= videos.size()) {
            return null;
        }
        return (Video)videos.get(position);
    }

    /**
     * @return The size of the Video Feed
     */
    @Override
    public final int getCount() {
        return videos.size();
    }

    @Override
    public final Object getItem(int position) {
        return getVideo(position);
    }

    @Override
    public final long getItemId(int position) {
        // Item ids are the video id's hashCode, so two ids with equal hashes share an item id.
        // Unlike getItem, a bad position throws here.
        return ((Video)videos.get(position)).id.hashCode();
    }

    /**
     * Gets a Video and converts it into the View. If possible, recycles a View to conserve memory.
     * <p/>
     * Handles populating each cell with important data and images.
     *
     * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;

        // A new row is inflated without a parent, and its child views are looked up by resource
        // name once and cached in the tag. Recycled rows reuse that holder.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(MediaUtils.getResourceId("layout", "z_norratia_feed_video_item"), null);
            holder = new ViewHolder();
            holder.title = (TextView)view.findViewById(MediaUtils.getResourceId("id", "title"));
            holder.author = (TextView)view.findViewById(MediaUtils.getResourceId("id", "author"));
            holder.uploaded = (TextView)view.findViewById(MediaUtils.getResourceId("id", "uploaded"));
            holder.privateText = (TextView)view.findViewById(MediaUtils.getResourceId("id", "privateText"));
            holder.voiceOverlay = view.findViewById(MediaUtils.getResourceId("id", "voiceOverlay"));
            holder.duration = (TextView)view.findViewById(MediaUtils.getResourceId("id", "duration"));
            holder.views = (TextView)view.findViewById(MediaUtils.getResourceId("id", "views"));
            holder.likes = (LikeUnlikeButton)view.findViewById(MediaUtils.getResourceId("id", "likes"));
            holder.comments = (TextView)view.findViewById(MediaUtils.getResourceId("id", "comments"));
            holder.editVideo = (ImageView)view.findViewById(MediaUtils.getResourceId("id", "editVideo"));
            holder.editVideoTouchBox = view.findViewById(MediaUtils.getResourceId("id", "editVideoTouchBox"));
            holder.thumbnail = (ImageView)view.findViewById(MediaUtils.getResourceId("id", "thumbnail"));
            holder.featuredBadge = (TextView)view.findViewById(MediaUtils.getResourceId("id", "featuredBadge"));
            view.setTag(holder);
        } else {
            holder = (ViewHolder)view.getTag();
        }

        Video video = (Video)videos.get(position);
        TextView titleView = holder.title;
        titleView.setText(video.title);
        // If the font is not available, the layout's default typeface stays. The title is then not
        // marked selected either.
        Typeface type = FontLoader.getTypeface(FontWeight.REGULAR);
        if (type != null) {
            titleView.setTypeface(type);
            titleView.setSelected(true);
        }
        TextView author = holder.author;
        // The author is blanked on own feeds, or when the user or username is missing. It is set
        // to null rather than skipped because a recycled row still holds the previous video's
        // text.
        if (video.user != null && video.user.username != null && !ownVideos) {
            author.setText(String.format(MediaUtils.getStringResource("norratiaAuthoredBy"), video.user.username));
        } else {
            author.setText(null);
        }
        holder.uploaded.setText(Formatters.formatTimeAgo(video.uploadTime));
        TextView t = holder.privateText;
        // The private label appears only on own feeds. It is cleared otherwise so that a recycled
        // row drops an earlier label.
        boolean shouldShowPrivate = ownVideos && video.isPrivate;
        if (shouldShowPrivate) {
            t.setText(MediaUtils.getStringResource("norratiaPrivate"));
        } else {
            t.setText(null);
        }

        // ownVideos is fixed for an adapter. Every row it binds gets the same weights, so a
        // recycled row never needs them undone.
        if (ownVideos) {
            // On a profile feed, the private label takes the remaining width instead of the author.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)author.getLayoutParams();
            params.weight = 0.0f;
            author.setLayoutParams(params);
            params = (LinearLayout.LayoutParams)t.getLayoutParams();
            params.weight = 1.0f;
            params.width = 0;
            t.setLayoutParams(params);
        }
        View voiceOverlay = holder.voiceOverlay;
        // Both branches set visibility because a recycled row keeps the previous video's state.
        if (video.hasVoiceOverlay) {
            voiceOverlay.setVisibility(View.VISIBLE);
        } else {
            voiceOverlay.setVisibility(View.GONE);
        }
        View featuredBadge = holder.featuredBadge;
        if (video.isFeatured) {
            featuredBadge.setVisibility(View.VISIBLE);
        } else {
            featuredBadge.setVisibility(View.GONE);
        }
        holder.duration.setText(Formatters.formatDuration(video.duration));
        holder.views.setText("  " + Formatters.formatCount(video.viewCount));
        holder.likes.setVideo(video);
        holder.comments.setText("  " + Formatters.formatCount(video.commentCount));

        ImageView editVideo = holder.editVideo;
        View editVideoTouchBox = holder.editVideoTouchBox;

        // Only show the edit video button on a profile video.
        if (ownVideos) {
            editVideo.setVisibility(View.VISIBLE);
            editVideoTouchBox.setVisibility(View.VISIBLE);
            // A new listener on every bind ties the click to this row's current video, not to the
            // video the recycled view showed first.
            editVideoTouchBox.setOnClickListener(new MoreMenuClickListener(this, video, editVideo));
        } else {
            editVideo.setVisibility(View.GONE);
            editVideoTouchBox.setVisibility(View.GONE);
        }

        ImageView thumbnail = holder.thumbnail;
        // Every video must have a thumbnail. The video id is passed as the loader's stable key.
        Picasso.with(context).load(video.thumbnail.url).stableKey(video.id).placeholder(MediaUtils.getResourceId("drawable", "norratia_thumbnail_placeholder")).into(thumbnail);
        return view;
    }
}
