/*
 * Handles clicks on a follow/unfollow toggle: if the button has a user, it cancels any earlier
 * FollowTask and starts a new one that matches the checked state, then passes the click on to the
 * button's own listener.
 */
package com.norratia.android.ui.views;

import android.view.View;

import com.norratia.android.ui.social.FollowAction;
import com.norratia.android.ui.social.FollowTask;

/** The toggle has already flipped: checked follows the button's user, unchecked unfollows. */
final class FollowClickListener implements View.OnClickListener {
    private final FollowUnfollowButton button;

    FollowClickListener(FollowUnfollowButton button) {
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        if (button.user != null) {
            // Cancelling the earlier task before replacing the field is an attempt to stop a
            // superseded request while the newest toggle state is sent.
            if (button.followEvent != null) {
                button.followEvent.cancel(true);
            }
            FollowAction action = button.isChecked() ? FollowAction.FOLLOW : FollowAction.UNFOLLOW;
            button.followEvent = new FollowTask(button.followTaskListener, action, button.user);
            button.followEvent.execute();
        }
        // Runs even when no user is set, so an outside listener hears every click.
        if (button.clickListener != null) {
            button.clickListener.onClick(v);
        }
    }
}
