/*
 * Click handler that takes the user at a stored adapter row and wraps it in a new
 * ProfileVideosFragment. It then shows that fragment through WebPageHelper in the activity that
 * owns the clicked view. Each instance serves exactly one row position.
 */
package com.norratia.android.ui.adapter;

import android.view.View;

import app.util.core.ui.HostActivity;
import com.norratia.android.ui.profile.ProfileVideosFragment;
import com.norratia.android.ui.web.WebPageHelper;

/**
 * Opens the tapped user's profile videos. The position is captured at bind time and looked up only
 * on click.
 */
final class UserProfileClickListener implements View.OnClickListener {
    private FollowAdapter adapter;
    private int position;
    
    UserProfileClickListener(FollowAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        ProfileVideosFragment fragment = new ProfileVideosFragment(adapter.getFollow(position));
        // Requires the view's context to be a HostActivity.
        WebPageHelper.showFragment((HostActivity)v.getContext(), fragment);
    }
}
