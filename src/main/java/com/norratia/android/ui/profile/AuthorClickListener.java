/*
 * Click handler on the player screen that opens the uploader's profile. On a click it pauses the
 * fragment's player if it can. It then shows a ProfileVideosFragment, built from the video, in the
 * fragment's host activity.
 */
package com.norratia.android.ui.profile;

import android.view.View;

import com.norratia.android.recorder.config.Video;
import com.norratia.android.ui.web.WebPageHelper;

/**
 * Leaves the player for the profile of the video's uploader.
 */
final class AuthorClickListener implements View.OnClickListener {
    private VideoPlayerFragment fragment;
	private Video video;

	AuthorClickListener(VideoPlayerFragment videoPlayerFragment, Video video) {
		super();
        this.fragment = videoPlayerFragment;
		this.video = video;
	}

	@Override
	public final void onClick(View view) {
		// Playback is paused first so it does not keep running behind the profile screen.
		if (fragment.player.canPause()) {
			fragment.player.pause();
		}

		// The profile is built from the nested video.user, not from the username string, so that
		// object must be present.
		ProfileVideosFragment profileVideosFragment = new ProfileVideosFragment(video.user);
		WebPageHelper.showFragment(fragment.getHostActivity(), profileVideosFragment);
	}
}
