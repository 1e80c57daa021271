/*
 * Item click handler for a profile's video grid. It subtracts the header cells from the clicked
 * position and fetches that video from the profile fragment's adapter. It then wraps the video in
 * a one-item list and shows a VideoPlayerFragment for it in the host activity.
 */
package com.norratia.android.ui.profile;

import android.view.View;
import android.widget.AdapterView;

import com.norratia.android.recorder.config.Video;
import com.norratia.android.ui.web.WebPageHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the tapped video alone in a player.
 */
final class ProfileVideoItemClickListener implements AdapterView.OnItemClickListener {
	
	private ProfileVideosFragment fragment;
	
	
	ProfileVideoItemClickListener(ProfileVideosFragment fragment) {
		this.fragment = fragment;
	}

	
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// Open the video for viewing
		Video video = fragment.adapter.getVideo(position - fragment.gridView.getHeaderViewCount() * fragment.gridView.getNumColumns());
		// When getVideo returns null, nothing opens.
		if (video != null) {
			List videos = new ArrayList();
			videos.add(video);
			VideoPlayerFragment videoFragment = new VideoPlayerFragment(videos, false);
			WebPageHelper.showFragment(fragment.getHostActivity(), videoFragment);
		}
	}
	
	
}
