/*
 * Click handler that only forwards the click to the player fragment's playNext. It does no
 * playlist checks of its own.
 */
package com.norratia.android.ui.profile;

import android.view.View;

/**
 * The controller's next button moves playback on to the next video.
 */
final class NextVideoClickListener implements View.OnClickListener {
    private VideoPlayerFragment fragment;

	NextVideoClickListener(VideoPlayerFragment videoPlayerFragment) {
		super();
        this.fragment = videoPlayerFragment;
	}

	@Override
	public final void onClick(View v) {
        fragment.playNext();
	}
}
