/*
 * Drives paging for SearchFragment's result grid and forwards scroll events to its sort/filter
 * header controller. When the last item comes into view, it builds the same filters as startSearch
 * and starts a SearchTask for the next page using the stored pageCursor. It shares state directly
 * with the fragment: loadingMore, endOfResults, pageCursor, searchTask and feedItems. startSearch
 * and onLoaded set these fields, and this listener only reads and advances them.
 */
package com.norratia.android.ui.profile;

import android.widget.AbsListView;

import com.norratia.android.NorratiaMetadata;
import com.norratia.android.ui.social.SearchTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

final class ResultScrollListener implements AbsListView.OnScrollListener {
	private SearchFragment fragment;

	ResultScrollListener(SearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onScroll(AbsListView absListView, int firstVisible, int visibleItems, int totalItems) {
		// The controller exists only after showFilterTags has run, so scroll events before then
		// are not forwarded.
		if (this.fragment.sortFilterController != null) {
			this.fragment.sortFilterController.onScroll(absListView, firstVisible, visibleItems, totalItems);
		}

		// The end is reached when the first visible index plus the visible count equals the total;
		// e.g. 10 + 6 == 16. endOfResults stays true until onLoaded receives a non-null cursor,
		// and loadingMore blocks repeated triggers until onLoaded clears it.
		if (!this.fragment.loadingMore && firstVisible + visibleItems == totalItems && !this.fragment.endOfResults) {
			this.fragment.loadingMore = true;
			// At most one task runs at a time, so the previous one is cancelled before it is
			// replaced.
			if (this.fragment.searchTask != null) {
				this.fragment.searchTask.cancel(true);
			}

			List<NorratiaMetadata> searchData = new ArrayList<NorratiaMetadata>();
			if (this.fragment.selectedTags != null && !this.fragment.selectedTags.isEmpty()) {
                for (String tag : (Set<String>)this.fragment.selectedTags) {
                	// Tags are sent here as "tags" metadata, while startSearch sends them as
                	// NorratiaTag objects.
                	NorratiaMetadata metadata = new NorratiaMetadata("tags", tag);
                    searchData.add(metadata);
                }
            }

            if (this.fragment.metadataFilters != null && !this.fragment.metadataFilters.isEmpty()) {
                for (NorratiaMetadata data : (List<NorratiaMetadata>)this.fragment.metadataFilters) {
                    searchData.add(data);
                }
            }

			// Unlike startSearch, this keeps pageCursor and leaves feedItems in place, so the
			// request continues from the stored cursor.
			this.fragment.searchTask = new SearchTask(this.fragment.feedItems, this.fragment, this.fragment.query, this.fragment.sortModel, searchData, this.fragment.pageCursor);
			this.fragment.searchTask.execute();
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
		if (this.fragment.sortFilterController != null) {
			this.fragment.sortFilterController.onScrollStateChanged(absListView, scrollState);
		}
	}
}
