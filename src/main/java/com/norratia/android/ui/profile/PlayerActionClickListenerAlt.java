package com.norratia.android.ui.profile;

import android.view.View;

/**
 * Passes the media controller's state to the player fragment on click.
 */
final class PlayerActionClickListenerAlt implements View.OnClickListener {

	/**
	 * A reference to the containing player fragment.
	 */
	private VideoPlayerFragment fragment;

	PlayerActionClickListenerAlt(VideoPlayerFragment fragment) {
        super();
		this.fragment = fragment;
    }

	@Override
	public final void onClick(View v) {
		// The controller's fullscreen flag is passed straight through as the visibility argument,
		// so controls follow fullscreen.
		fragment.setControlsVisible(fragment.controller.isFullscreen());
	}
}
