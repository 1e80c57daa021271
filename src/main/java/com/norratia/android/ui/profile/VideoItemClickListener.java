/*
 * Opens the video under a clicked grid cell in a VideoPlayerFragment with a one-item list, shown
 * through WebPageHelper on the fragment's host activity.
 */
package com.norratia.android.ui.profile;

import android.view.View;
import android.widget.AdapterView;

import com.norratia.android.recorder.config.Video;
import com.norratia.android.ui.web.WebPageHelper;

import java.util.ArrayList;
import java.util.List;

final class VideoItemClickListener implements AdapterView.OnItemClickListener {
    private VideoFeedFragment fragment;

    VideoItemClickListener(VideoFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        int videoPosition = position;
        // Each header row spans all columns, so it shifts positions by the column count: with one
        // header and 2 columns, a click at position 5 gives video 3.
        videoPosition -= fragment.gridView.getHeaderViewCount() * fragment.gridView.getNumColumns();
        Video selectedVideo = fragment.adapter.getVideo(videoPosition);
        // A null video opens nothing.
        if (selectedVideo != null) {
            List videoList = new ArrayList();
            videoList.add(selectedVideo);
            VideoPlayerFragment playerFragment = new VideoPlayerFragment(videoList, false);
            WebPageHelper.showFragment(fragment.getHostActivity(), playerFragment);
        }
    }
}
