/*
 * Pages the recommended-user list of a VideoFeedFragment. When the last row comes into view and
 * the fragment is neither loading nor finished, it marks loading and starts a UserListTask with
 * fragment.nextPage over fragment.recommended, reporting to the fragment.
 */
package com.norratia.android.ui.profile;

import android.widget.AbsListView;

import com.norratia.android.ui.social.UserListTask;
import com.norratia.android.ui.social.UserListType;

final class RecommendedScrollListener implements AbsListView.OnScrollListener {
    private VideoFeedFragment fragment;

    RecommendedScrollListener(VideoFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The end is visible when first plus visible equals total, for example 12 + 6 == 18.
        // loading is set before the task starts, so later scroll events start nothing.
        if (!fragment.loading && firstVisibleItem + visibleItemCount == totalItemCount && !fragment.loadedAll) {
            fragment.loading = true;
            if (fragment.recommendedTask != null) {
                fragment.recommendedTask.cancel(true);
            }
            fragment.recommendedTask = new UserListTask(fragment.recommended, fragment, UserListType.RECOMMENDED, fragment.nextPage);
            fragment.recommendedTask.execute(new String[0]);
        }
    }
}
