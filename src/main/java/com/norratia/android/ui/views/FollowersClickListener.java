/*
 * On click, opens the followers list of the given user as a fragment. This happens only when the
 * header's context is a HostActivity, since showFragment needs one; in any other context the click
 * does nothing.
 */
package com.norratia.android.ui.views;

import android.view.View;

import com.norratia.android.recorder.config.User;
import com.norratia.android.ui.profile.UserFollowListFragment;
import com.norratia.android.ui.social.UserListType;
import com.norratia.android.ui.web.WebPageHelper;

import app.util.core.ui.HostActivity;

class FollowersClickListener implements View.OnClickListener {

	private ProfileInfoHeader header;
	private User user;
	
	FollowersClickListener(ProfileInfoHeader header, User user) {
		this.header = header;
		this.user = user;
	}
	
	@Override
	public void onClick(View v) {
		if (header.getContext() instanceof HostActivity) {
			WebPageHelper.showFragment((HostActivity) header.getContext(), new UserFollowListFragment(this.user, UserListType.FOLLOWERS));
		}
	}
}
