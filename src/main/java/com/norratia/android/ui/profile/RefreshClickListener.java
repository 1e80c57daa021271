package com.norratia.android.ui.profile;

import android.view.View;

/**
 * The refresh button moves playback on to the next video.
 */
final class RefreshClickListener implements View.OnClickListener {
    private VideoPlayerFragment fragment;

	RefreshClickListener(VideoPlayerFragment videoPlayerFragment) {
		super();
        this.fragment = videoPlayerFragment;
	}

	@Override
	public final void onClick(View v) {
        fragment.playNext();
	}
}
