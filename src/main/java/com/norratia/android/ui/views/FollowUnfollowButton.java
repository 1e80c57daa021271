/*
 * A ToggleButton for one user's follow state: checked means following, unchecked means follow. A
 * FollowClickListener built with this button is the real click listener. The public
 * setOnClickListener only stores its argument in clickListener. setUser shows the button with the
 * right checked state. It hides the button for no user, a user without an id, or the logged-in
 * user's own profile.
 */
package com.norratia.android.ui.views;

import app.util.media.MediaUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ToggleButton;

import com.norratia.android.recorder.config.User;
import com.norratia.android.login.AuthProviders;
import com.norratia.android.login.UserAccount;
import com.norratia.android.ui.social.FollowCallback;
import com.norratia.android.ui.social.FollowTask;

public class FollowUnfollowButton extends ToggleButton {
    FollowTask followEvent;

    FollowCallback followTaskListener;
    OnClickListener clickListener;
    User user;

    private int minWidth = 0;

    public FollowUnfollowButton(Context context) {
        super(context);
        this.setupButton();
    }

    public FollowUnfollowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setupButton();
    }

    public FollowUnfollowButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setupButton();
    }

    private void setupButton() {
        setTextOn(MediaUtils.getStringResource("norratiaFollowing"));
        setTextOff(MediaUtils.getStringResource("norratiaFollow"));
        super.setOnClickListener(new FollowClickListener(this));
        // Stays hidden until setUser gets a user who can be followed.
        this.setVisibility(View.GONE);

        float on = getPaint().measureText(getTextOn().toString());
        float off = getPaint().measureText(getTextOff().toString());
        // Takes the wider of the two labels in the paint at construction, so the width does not
        // change on toggle. Labels of 90 and 70 px give 90.
        minWidth = (int) (on > off ? on : off);
    }

    @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces the width to the label width plus padding, whatever the parent offered.
        if (minWidth != 0) {
            widthMeasureSpec =
                MeasureSpec.makeMeasureSpec(
                    minWidth + getPaddingLeft() + getPaddingRight(), MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setFollowUnfollowTaskListener(FollowCallback listener) {
        followTaskListener = listener;
    }

    @Override public void setOnClickListener(OnClickListener l) {
        clickListener = l;
    }

    // receive a user object, populate the buttons
    public void setUser(User u) {
        // Cleared first, so a hidden button keeps no user from an earlier call.
        user = null;

        UserAccount auth = AuthProviders.getNorratiaAuth();

        if ((u == null) || (u.id == null)
            || (auth.isLoggedIn() && u.id.equals(UserAccount.getCurrentUser().id))) {
            setVisibility(View.GONE);
        } else {
            if (u.followed) // populate with following or unfollow
                setChecked(true);
            else
                setChecked(false);

            user = u;
            setVisibility(View.VISIBLE);
        }
    }
}
