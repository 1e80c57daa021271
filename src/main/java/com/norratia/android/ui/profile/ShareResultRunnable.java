/*
 * Runnable that passes the given recorded video to the share fragment's showVideo, so the update
 * can be posted as one unit of work.
 */
package com.norratia.android.ui.profile;

import com.norratia.android.core.Video;

final class ShareResultRunnable implements Runnable {
	private ShareFragment fragment;
	private Video video;

	ShareResultRunnable(ShareFragment shareFragment, Video recordedVideo) {
		super();
		this.fragment = shareFragment;
		this.video = recordedVideo;
	}

	@Override
	public final void run() {
		fragment.showVideo(video);
	}
}
