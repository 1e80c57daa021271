/*
 * A ToggleButton for a video's like state and count. setVideo writes both labels ahead of time, so
 * toggling switches at once between the current count and the count one higher or lower. Clicks go
 * to a LikeClickListener built with this button. The public setOnClickListener only keeps its
 * argument in clickListener.
 */
package com.norratia.android.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ToggleButton;

import com.norratia.android.recorder.config.Video;
import com.norratia.android.ui.adapter.ColorFilterTouchListener;
import com.norratia.android.ui.social.LikeCallback;
import com.norratia.android.ui.social.LikeTask;
import com.norratia.android.ui.web.Formatters;

public class LikeUnlikeButton extends ToggleButton {
    LikeTask likeEvent;

    LikeCallback likeTaskListener;
    OnClickListener clickListener;
    Video video;

    public LikeUnlikeButton(Context context) {
        super(context);
        this.setupButton();
    }

    public LikeUnlikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setupButton();
    }

    public LikeUnlikeButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setupButton();
    }

    private void setupButton() {

        super.setOnClickListener(new LikeClickListener(this));
        super.setOnTouchListener(new ColorFilterTouchListener());
        // INVISIBLE keeps the button's space in the layout until setVideo gets a video.
        this.setVisibility(View.INVISIBLE);
    }

    public void setLikeUnlikeTaskListener(LikeCallback listener) {
        likeTaskListener = listener;
    }

    @Override public void setOnClickListener(OnClickListener l) {
        clickListener = l;
    }

    // receive a video object, populate the buttons
    public void setVideo(Video v) {
        // A null video only clears the field; the labels and the visibility stay as they were.
        video = null;

        if (v != null) {
            if (v.isLiked) // populate with "liked", "unlike" and the correct number of likes
            {
                // A liked video with 12 likes shows 12 when checked and 11 when unchecked. An
                // unliked one with 12 shows 13 when checked and 12 when unchecked.
                setTextOn("  " + Formatters.formatCount(v.likeCount));
                setTextOff("  " + Formatters.formatCount(v.likeCount - 1));
                setChecked(true);
            } else {
                setTextOn("  " + Formatters.formatCount(v.likeCount + 1));
                setTextOff("  " + Formatters.formatCount(v.likeCount));
                setChecked(false);
            }
            video = v;
            setVisibility(View.VISIBLE);
        }
    }
}
