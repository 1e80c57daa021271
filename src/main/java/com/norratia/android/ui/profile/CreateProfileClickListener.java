/*
 * Click handler for the sign-in header's sign-up button: each click opens a new
 * CreateProfileFragment in the given fragment's host activity.
 */
package com.norratia.android.ui.profile;

import android.view.View;

import com.norratia.android.ui.web.WebPageHelper;

final class CreateProfileClickListener implements View.OnClickListener {
	
	private ProfileVideosFragment fragment;
	
	
	CreateProfileClickListener(ProfileVideosFragment fragment) {
		this.fragment = fragment;
	}

	
	@Override
	public void onClick(View v) {
		WebPageHelper.showFragment(fragment.getHostActivity(), new CreateProfileFragment());
	}
	
	
}
