package com.norratia.android.ui.profile;

import android.view.View;

/**
 * The retry button starts the previous video again.
 */
final class RetryClickListener implements View.OnClickListener {
    private VideoPlayerFragment fragment;

	RetryClickListener(VideoPlayerFragment videoPlayerFragment) {
		super();
        this.fragment = videoPlayerFragment;
	}

	@Override
	public final void onClick(View v) {
        fragment.playPrevious();
	}
}
