/*
 * Click handler for the sign-in header's settings icon: each click opens a new
 * ProfileSettingsFragment in the given fragment's host activity.
 */
package com.norratia.android.ui.profile;

import android.view.View;

import com.norratia.android.ui.web.WebPageHelper;

final class ProfileSettingsClickListener implements View.OnClickListener {
	
	private ProfileVideosFragment fragment;
	
	
	ProfileSettingsClickListener(ProfileVideosFragment fragment) {
		this.fragment = fragment;
	}

	
	@Override
	public void onClick(View v) {
		WebPageHelper.showFragment(fragment.getHostActivity(), new ProfileSettingsFragment());
	}
	
	
}
