/*
 * Opens a tapped grid result in a new VideoPlayerFragment whose list holds only that one video,
 * shown through the host activity of the owning SearchFragment.
 */
package com.norratia.android.ui.profile;

import android.view.View;
import android.widget.AdapterView;

import com.norratia.android.recorder.config.Video;
import com.norratia.android.ui.web.WebPageHelper;

import java.util.ArrayList;

final class ResultClickListener implements AdapterView.OnItemClickListener {
	private SearchFragment fragment;

	ResultClickListener(SearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
		// Grid positions include header rows, and each row spans numColumns cells, so these are
		// subtracted; e.g. one header with 2 columns maps position 5 to video index 3. A null
		// video opens nothing.
		Video video = this.fragment.adapter.getVideo(position - (this.fragment.gridView.getHeaderViewCount() * this.fragment.gridView.getNumColumns()));
		if (video != null) {
			ArrayList<Video> videos = new ArrayList<Video>();
			videos.add(video);
			VideoPlayerFragment fragment = new VideoPlayerFragment(videos, false);
            WebPageHelper.showFragment(this.fragment.getHostActivity(), fragment);
		}
	}
}
