/*
 * Handles a click on a LikeUnlikeButton. When the button has a video, it cancels any earlier like
 * request and starts a new LikeTask for the button's current checked state. Then it forwards the
 * click to the button's own click listener, if one is set. The button's likeEvent field holds the
 * latest task started here.
 */
package com.norratia.android.ui.views;

import android.view.View;

import com.norratia.android.ui.social.LikeAction;
import com.norratia.android.ui.social.LikeTask;

/** The toggle has already flipped: checked likes the button's video, unchecked unlikes it. */
final class LikeClickListener implements View.OnClickListener {
    private final LikeUnlikeButton button;

    LikeClickListener(LikeUnlikeButton button) {
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        if (button.video != null) {
            if (button.likeEvent != null) {
                button.likeEvent.cancel(true);
            }
            LikeAction action = button.isChecked() ? LikeAction.LIKE : LikeAction.UNLIKE;
            button.likeEvent = new LikeTask(button.likeTaskListener, action);
            button.likeEvent.execute(button.video.id);
        }
        if (button.clickListener != null) {
            button.clickListener.onClick(v);
        }
    }
}
