/*
 * Forwards grid scroll events to the fragment's optional header controller and pages in more
 * videos when the grid reaches its end.
 */
package com.norratia.android.ui.profile;

import android.widget.AbsListView;

import com.norratia.android.ui.social.GallerySource;
import com.norratia.android.ui.social.GalleryTask;

final class VideoListScrollListener implements AbsListView.OnScrollListener {

	private VideoListFragment fragment;

	VideoListScrollListener(VideoListFragment fragment) {
        super();
		this.fragment = fragment;
    }

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (fragment.scrollListener != null) {
			fragment.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}

		// If the user has scrolled to the bottom, fetch the next page.
		if (!fragment.loading && firstVisibleItem + visibleItemCount == totalItemCount && !fragment.loadedAllVideos) {
			// Set before starting so further scroll callbacks at the end start no second request;
			// for example first row 10, 6 visible and 16 in total meets the end test.
			fragment.loading = true;
			if (fragment.loadTask != null) {
				fragment.loadTask.cancel(true);
			}
			// The task gets the shared videos list and the stored nextPage cursor.
			fragment.loadTask = new GalleryTask(fragment.videos, fragment, GallerySource.GAME, null, fragment.feedType, fragment.feed, fragment.nextPage);
			fragment.loadTask.execute();
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (fragment.scrollListener != null) {
			fragment.scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

}
