/*
 * Toggles the tagline between two states: aligned to the bottom of the profileLetter view with the
 * fade shown, or free of that rule with the fade hidden.
 */
package com.norratia.android.ui.views;

import android.view.View;
import android.widget.RelativeLayout;

import app.util.media.MediaUtils;

class ToggleLetterListener implements View.OnClickListener {
	
	private ProfileInfoHeader header;
	
	ToggleLetterListener(ProfileInfoHeader header) {
		this.header = header;
	}
	
	@Override
	public void onClick(View v) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) header.taglineView.getLayoutParams();
		
		// A rule value of 0 means ALIGN_BOTTOM is not set; adding the rule again with anchor 0
		// clears it.
		if (params.getRules()[RelativeLayout.ALIGN_BOTTOM] == 0) {
			params.addRule(RelativeLayout.ALIGN_BOTTOM, MediaUtils.getResourceId("id", "profileLetter"));
			header.taglineFade.setVisibility(View.VISIBLE);
		} else {
			params.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
			header.taglineFade.setVisibility(View.GONE);
		}
		
		// Setting the params back requests a new layout, so the change appears.
		header.taglineView.setLayoutParams(params);
	}

}
