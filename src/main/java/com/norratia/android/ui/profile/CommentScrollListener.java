/*
 * Fetches the next page of comments when the comment list is scrolled to its end, using the
 * fragment's paging cursor and its flags for a load in progress and for all comments loaded.
 */
package com.norratia.android.ui.profile;

import android.widget.AbsListView;

import com.norratia.android.recorder.config.Video;
import com.norratia.android.ui.social.ItemListLoadTask;

final class CommentScrollListener implements AbsListView.OnScrollListener {
    private VideoPlayerFragment fragment;

    CommentScrollListener(VideoPlayerFragment videoPlayerFragment) {
        super();
        this.fragment = videoPlayerFragment;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True when the last visible item is the last item, e.g. first 10 plus 5 visible equals 15
        // total; an empty list, where 0 + 0 == 0, also counts.
        boolean loadMore = firstVisibleItem + visibleItemCount == totalItemCount;
        if (loadMore && !fragment.loadingComments && !fragment.allCommentsLoaded) {
            fragment.loadComments();

            // An earlier page task is cancelled, so only one load writes into the shared comments
            // list.
            if (fragment.commentsTask != null) {
                fragment.commentsTask.cancel(true);
            }
            fragment.commentsTask = new ItemListLoadTask(fragment.comments, fragment,
                    ((Video) fragment.videos.get(fragment.position)).id, fragment.nextCursor);
            fragment.commentsTask.execute();
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // do nothing
    }
}
