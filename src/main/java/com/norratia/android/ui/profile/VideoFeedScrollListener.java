/*
 * Loads the next profile feed page when the grid is scrolled to its last item. It reads and sets
 * the fragment's paging fields directly, using the same GalleryTask as the first-page load.
 */
package com.norratia.android.ui.profile;

import android.widget.AbsListView;

import com.norratia.android.ui.social.GallerySource;
import com.norratia.android.ui.social.GalleryTask;
import com.norratia.android.api.request.FeedType;

final class VideoFeedScrollListener implements AbsListView.OnScrollListener {
	
	private ProfileVideosFragment fragment;
	
	
	VideoFeedScrollListener(ProfileVideosFragment fragment) {
		this.fragment = fragment;
	}
	
	
	/* Scroll Listener methods */
	
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Load the next page of the feed once the end is reached
		if (!fragment.loadingMore && firstVisibleItem + visibleItemCount == totalItemCount &&
				!fragment.feedExhausted) {
			// Set before the request so later scroll events skip until onLoaded clears it. For
			// example, firstVisibleItem 10 with 6 visible out of 16 total counts as the end.
			fragment.loadingMore = true;
			String userId = null;
			GallerySource source;
			// Same source rule as loadFeed, without its signed-out check: no user gives ACCOUNT
			// with a null id.
			if (fragment.user == null) {
				source = GallerySource.ACCOUNT;
			} else {
				source = GallerySource.USER;
				userId = fragment.user.id;
			}
			// The previous feed task is cancelled, so only one feed request is pending at a time.
			if (fragment.feedTask != null) fragment.feedTask.cancel(true);
			fragment.feedTask = new GalleryTask(fragment.videos, fragment, source, userId, FeedType.RECENT, null, fragment.nextCursor);
			fragment.feedTask.execute();
		}
	}
	
	
	@Override
	public void onScrollStateChanged(AbsListView v, int scrollState) { }
	
	
}
