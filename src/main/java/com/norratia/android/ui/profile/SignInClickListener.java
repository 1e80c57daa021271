package com.norratia.android.ui.profile;

import android.view.View;

import com.norratia.android.ui.web.WebPageHelper;

/**
 * The sign-in header's sign-in button opens the sign-in screen.
 */
final class SignInClickListener implements View.OnClickListener {
	
	private ProfileVideosFragment fragment;
	
	
	SignInClickListener(ProfileVideosFragment fragment) {
		this.fragment = fragment;
	}

	
	@Override
	public void onClick(View v) {
		WebPageHelper.showFragment(fragment.getHostActivity(), new SignInFragment());
	}
	
	
}
