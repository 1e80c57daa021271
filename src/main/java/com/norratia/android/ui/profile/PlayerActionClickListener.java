package com.norratia.android.ui.profile;

import android.view.View;

/**
 * Passes the media controller's state to the player fragment on click.
 */
final class PlayerActionClickListener implements View.OnClickListener {

	/**
	 * A reference to the containing player fragment.
	 */
	private VideoPlayerFragment fragment;

	PlayerActionClickListener(VideoPlayerFragment fragment) {
        super();
		this.fragment = fragment;
    }

	@Override
	public final void onClick(View v) {
		// The controller's fullscreen flag is passed straight through as the fullscreen argument,
		// so the layout follows fullscreen.
		fragment.setFullscreen(fragment.controller.isFullscreen());
	}
}
