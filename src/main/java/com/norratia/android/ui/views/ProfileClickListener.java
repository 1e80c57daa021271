/*
 * On click, opens the profile settings fragment when the header's context is a HostActivity; in
 * any other context the click does nothing.
 */
package com.norratia.android.ui.views;

import android.view.View;

import com.norratia.android.ui.profile.ProfileSettingsFragment;
import com.norratia.android.ui.web.WebPageHelper;

import app.util.core.ui.HostActivity;

class ProfileClickListener implements View.OnClickListener {

	private ProfileInfoHeader header;

	ProfileClickListener(ProfileInfoHeader header) {
		this.header = header;
	}

	@Override
	public void onClick(View v) {
		if (header.getContext() instanceof HostActivity) {
			WebPageHelper.showFragment((HostActivity) header.getContext(), new ProfileSettingsFragment());
		}
	}
}
