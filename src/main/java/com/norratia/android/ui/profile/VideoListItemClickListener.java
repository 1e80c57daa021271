/*
 * Opens a player for the tapped video alone, handing the player a one-item list.
 */
package com.norratia.android.ui.profile;

import android.view.View;
import android.widget.AdapterView;

import com.norratia.android.recorder.config.Video;
import com.norratia.android.ui.web.WebPageHelper;

import java.util.ArrayList;
import java.util.List;

final class VideoListItemClickListener implements AdapterView.OnItemClickListener {

	private VideoListFragment fragment;

	VideoListItemClickListener(VideoListFragment fragment) {
        super();
		this.fragment = fragment;
    }

	@Override
    public final void onItemClick(AdapterView<?> gridView, View view, int i, long id) {
		// Subtracts one full row of cells per header; with one header and three columns, position
		// 7 becomes adapter index 4.
		i -= fragment.gridView.getHeaderViewCount() * fragment.gridView.getNumColumns();
		Video video = fragment.gridAdapter.getVideo(i);
		// When the index maps to no video, nothing opens.
		if (video != null) {
			List videos = new ArrayList();
			videos.add(video);
			VideoPlayerFragment fragment = new VideoPlayerFragment(videos, false);
			WebPageHelper.showFragment(this.fragment.getHostActivity(), fragment);
		}
	}

}
