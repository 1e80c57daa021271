/*
 * Click handler that only forwards the click to the player fragment's playPrevious. It does no
 * playlist checks of its own.
 */
package com.norratia.android.ui.profile;

import android.view.View;

/**
 * The controller's previous button starts the previous video again.
 */
final class PreviousVideoClickListener implements View.OnClickListener {
    private VideoPlayerFragment fragment;

	PreviousVideoClickListener(VideoPlayerFragment videoPlayerFragment) {
		super();
        this.fragment = videoPlayerFragment;
	}

	@Override
	public final void onClick(View v) {
        fragment.playPrevious();
	}
}
