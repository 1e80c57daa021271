/*
 * A RelativeLayout header for a user profile, holding a name, first letter, tagline, counts, a
 * tint color and either a follow button or a settings button. When inflated, onFinishInflate calls
 * bindViews, which finds the child views by resource name. The other methods work on those fields.
 * setUser fills the header and keeps the User. As the follow button's FollowCallback, the header
 * updates that same User's follower count when a follow result arrives, and shows a dialog when
 * one fails. reset clears the header for reuse.
 */
package com.norratia.android.ui.views;

import app.util.core.ui.HostActivity;

import app.util.media.MediaUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norratia.android.Norratia.NorratiaLogger;
import com.norratia.android.recorder.config.ApiError;
import com.norratia.android.recorder.config.User;
import com.norratia.android.font.FontLoader;
import com.norratia.android.font.FontWeight;
import com.norratia.android.login.AuthProviders;
import com.norratia.android.login.UserAccount;
import com.norratia.android.ui.dialog.MessageDialogFragment;
import com.norratia.android.ui.social.FollowAction;
import com.norratia.android.ui.social.FollowCallback;
import com.norratia.android.ui.social.FollowTask;
import com.norratia.android.ui.web.Formatters;

import java.util.Locale;

public class ProfileInfoHeader extends RelativeLayout implements FollowCallback {
    private TextView usernameView;
    TextView taglineView;
    View taglineFade;
    private TextView profileLetter;

    private TextView videosCountView;
    private TextView followersCountView;
    private TextView followingCountView;

    private TextView videosTextView;
    private TextView followersTextView;
    private TextView followingTextView;

    private ImageView settingsButton;
    private FollowUnfollowButton followButton;

    private User user;

    public ProfileInfoHeader(Context context) {
        super(context);
    }

    public ProfileInfoHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProfileInfoHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets the follower and following counts; setVideosCount sets the videos count on its own. The
     * follower label is a plural chosen by the count.
     */
    private void setCounts(int followers, int following) {
        followersCountView.setText(Formatters.formatCount(followers));
        followersTextView.setText(MediaUtils.getPluralString("norratiaFollowersSansCount",
            followers, followers));
        followingCountView.setText(Formatters.formatCount(following));
        followingTextView.setText(MediaUtils.getStringResource("norratiaFollowing"));
    }

    private void setProfileColor(String colorString) {
        // Falls back to this gray whenever parsing colorString throws.
        int color = Color.parseColor("#bbbbbb");
        try {
            color = Color.parseColor(colorString);
        } catch (Exception e) {
            NorratiaLogger.warn(
                "Couldn't parse profile color " + colorString + ", using the default profile color.");
        }
        // mutate gives this view its own drawable state, so the MULTIPLY tint does not spread to
        // other users of the same background resource.
        this.getBackground().mutate()
            .setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        taglineFade.getBackground().mutate()
            .setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        profileLetter.setTextColor(color);
    }

    /** Inflated from its layout: the views are bound as soon as they exist. */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    public void bindViews() {
        profileLetter =
            (TextView) this.findViewById(MediaUtils.getResourceId("id", "profileLetter"));
        usernameView = (TextView) this.findViewById(MediaUtils.getResourceId("id", "username"));
        settingsButton =
            (ImageView) this.findViewById(MediaUtils.getResourceId("id", "profileSettings"));
        taglineView = (TextView) this.findViewById(MediaUtils.getResourceId("id", "tagline"));
        taglineFade = this.findViewById(MediaUtils.getResourceId("id", "taglineFade"));

        videosCountView =
            (TextView) this.findViewById(MediaUtils.getResourceId("id", "videosCount"));
        followersCountView =
            (TextView) this.findViewById(MediaUtils.getResourceId("id", "followersCount"));
        followingCountView =
            (TextView) this.findViewById(MediaUtils.getResourceId("id", "followingCount"));

        videosTextView = (TextView) this.findViewById(MediaUtils.getResourceId("id", "videosText"));
        followersTextView =
            (TextView) this.findViewById(MediaUtils.getResourceId("id", "followersText"));
        followingTextView =
            (TextView) this.findViewById(MediaUtils.getResourceId("id", "followingText"));

        followButton =
            (FollowUnfollowButton) this.findViewById(MediaUtils.getResourceId("id", "followUnfollow"));
        // The header is the button's FollowCallback, the interface whose onFollowed and
        // onFollowFailed are implemented below.
        followButton.setFollowUnfollowTaskListener(this);
        // setProfileColor tints this background, so it is set first.
        this.setBackground(MediaUtils.getDrawableResource("norratia_card_background"));
        this.setProfileColor("");

        Typeface fontSemibold = FontLoader.getTypeface(FontWeight.SEMIBOLD);
        usernameView.setTypeface(fontSemibold);
        profileLetter.setTypeface(fontSemibold);

        videosCountView.setTypeface(fontSemibold);
        followersCountView.setTypeface(fontSemibold);
        followingCountView.setTypeface(fontSemibold);

        videosTextView.setTypeface(fontSemibold);
        followersTextView.setTypeface(fontSemibold);
        followingTextView.setTypeface(fontSemibold);
    }

    @Override public void onFollowed(FollowTask task) {
        // Adjusts only when the action differs from the stored state, so a repeated FOLLOW is not
        // counted twice. For example, 10 followers and not followed, then FOLLOW, give 11 and
        // followed true.
        if (user != null) {
            if ((task.getAction() == FollowAction.FOLLOW) && !user.followed) {
                user.followerCount++;
                user.followed = true;
            } else if ((task.getAction() == FollowAction.UNFOLLOW) && user.followed) {
                user.followerCount--;
                user.followed = false;
            }
            setCounts(user.followerCount, user.followingCount);
        }
    }

    @Override public void onFollowFailed(FollowTask task, ApiError error) {
        // show an error message; counts are not updated
        HostActivity ctx = (HostActivity) getContext();
        if (ctx != null) {
            String title =
                (task.getAction() == FollowAction.FOLLOW) ? MediaUtils
                    .getStringResource("norratiaErrorFollow") : MediaUtils
                    .getStringResource("norratiaErrorUnfollow");
            MessageDialogFragment f = new MessageDialogFragment();
            f.setTitle(title).setMessage(
                MediaUtils.getStringResource("norratiaCheckInternetConnection"))
                .show(ctx.getSupportFragmentManager(), null);
        }
    }

    public void setUser(User u) {
        user = u;

        // u must not be null, since its fields are read directly.
        this.setUsername(u.username);
        this.setCounts(u.followerCount, u.followingCount);

        String tagline = u.tagline;
        taglineView.setText(tagline);
        taglineView.setOnClickListener(new ToggleLetterListener(this));
        this.setProfileColor(u.profileColor);

        this.findViewById(MediaUtils.getResourceId("id", "followersCountContainer"))
            .setOnClickListener(new FollowersClickListener(this, u));
        this.findViewById(MediaUtils.getResourceId("id", "followingCountContainer"))
            .setOnClickListener(new FollowingClickListener(this, u));

        AuthProviders.getNorratiaAuth();
        // Your own profile gets the settings button and no follow button. Any other profile goes
        // to followButton.setUser, which still hides the button for a user without an id.
        if (UserAccount.isCurrentUser(u)) {
            followButton.setVisibility(View.GONE);
            settingsButton.setVisibility(View.VISIBLE);
            settingsButton.setOnClickListener(new ProfileClickListener(this));
        } else {
            followButton.setUser(u);
            settingsButton.setVisibility(View.GONE);
            settingsButton.setOnClickListener(null);
        }
    }

    /** Back to the empty header of no user: no name, letter, tagline or counts, neither button. */
    public void reset() {
        // With user null, a later onFollowed changes nothing.
        user = null;
        profileLetter.setText("");
        usernameView.setText("");
        taglineView.setText("");
        setCounts(0, 0);
        setProfileColor("");
        followButton.setVisibility(View.GONE);
        settingsButton.setVisibility(View.GONE);
    }

    public void setUsername(String username) {
        if ((username != null) && !username.isEmpty()) {
            // Upper-cases with English rules, so the letter does not depend on the device locale.
            // A null or empty name leaves the previous letter in place.
            profileLetter.setText(username.substring(0, 1).toUpperCase(Locale.ENGLISH));
        }
        usernameView.setText(username);
    }

    public void setVideosCount(int numberOfVideos) {
        videosCountView.setText(Formatters.formatCount(numberOfVideos));
        // Same pattern as the follower count: a formatted number plus a plural label picked by the
        // count.
        videosTextView.setText(MediaUtils.getPluralString("norratiaVideosSansCount",
            numberOfVideos, numberOfVideos));
    }
}
