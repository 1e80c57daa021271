/*
 * Scroll listener for VIDEOS mode. It passes every scroll event to the fragment's optional
 * scrollListener. Then, when the last row is on screen and the fragment is neither loading nor
 * finished, it starts the next GalleryTask from fragment.nextPage over fragment.videos, reporting
 * to the fragment's onLoaded or onError.
 */
package com.norratia.android.ui.profile;

import android.widget.AbsListView;

import com.norratia.android.ui.social.GalleryTask;
import com.norratia.android.ui.social.GallerySource;

final class VideoScrollListener implements AbsListView.OnScrollListener {
    private VideoFeedFragment fragment;

    VideoScrollListener(VideoFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (fragment.scrollListener != null) {
            fragment.scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (fragment.scrollListener != null) {
            fragment.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // The end is visible when first plus visible equals total, for example 10 + 8 == 18.
        // loading is set before the task starts, so later events start no second load until a
        // callback clears it.
        if (!fragment.loading && firstVisibleItem + visibleItemCount == totalItemCount && !fragment.loadedAll) {
            fragment.loading = true;
            if (fragment.feedTask != null) {
                fragment.feedTask.cancel(true);
            }
            fragment.feedTask = new GalleryTask(fragment.videos, fragment, GallerySource.GAME, null, fragment.sourceType, fragment.feed, fragment.nextPage);
            fragment.feedTask.execute(new Void[0]);
        }
    }
}
