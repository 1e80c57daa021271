/*
 * Shows one feed as a paged grid of videos. GalleryTask is handed the same videos list the adapter
 * reads, and it reports back through onLoaded or onError. VideoListScrollListener asks for the
 * next page by the nextPage cursor when the grid reaches its end. The loading flag keeps one
 * request at a time, and loadedAllVideos stops paging. A pull clears the list and starts again
 * from the first page, and the list, cursor, end flag and scroll row survive recreation through
 * the saved Bundle.
 */
package com.norratia.android.ui.profile;

import app.util.core.ui.ContentFragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.util.media.MediaUtils;
import com.norratia.android.Norratia.NorratiaLogger;
import com.norratia.android.api.request.FeedType;
import com.norratia.android.recorder.config.ApiError;
import com.norratia.android.api.response.model.Feed;
import com.norratia.android.ui.adapter.ScrollHeaderController;
import com.norratia.android.ui.adapter.VideoFeedAdapter;
import com.norratia.android.ui.social.GalleryCallback;
import com.norratia.android.ui.social.GallerySource;
import com.norratia.android.ui.social.GalleryTask;
import com.norratia.android.ui.views.PullToRefreshGridView;
import com.norratia.android.ui.views.PullToRefreshListener;
import com.norratia.android.ui.web.WebPageHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class VideoListFragment extends ContentFragment implements GalleryCallback,
PullToRefreshListener {

	/**
	 * Package-visible so the item click and scroll listeners and VideoTabsFragment can reach the
	 * grid.
	 */
	PullToRefreshGridView gridView;
	VideoFeedAdapter gridAdapter;
	/**
	 * Applied in setupGrid() only when positive, so a value set here takes effect the next time
	 * setupGrid() runs, on view creation or a pull.
	 */
	private int pullBarTopMargin = 0;

	List videos = new ArrayList();
	GalleryTask loadTask;
	/**
	 * True while a page request is running; the scroll listener starts no new request while it is
	 * set.
	 */
	boolean loading = false;
	/**
	 * Set once the last page has arrived or a request failed; only a pull clears it, apart from a
	 * restored Bundle.
	 */
	boolean loadedAllVideos = false;
	private boolean showEmptyMessage = false;
	/**
	 * Cursor for the next page; null asks for the first page, and after a load null means there
	 * are no more pages.
	 */
	String nextPage = null;
	private int firstVisiblePosition = 0;

	private TextView messageView;
	private FrameLayout loadingView;

	ScrollHeaderController scrollListener;

	FeedType feedType = FeedType.TRENDING;
	Feed feed = null;

	/**
	 * Keeps the defaults: trending type, no feed, and no empty message.
	 */
	public VideoListFragment() {

	}

	/**
	 * Public constructor for the "Trending" tab and feeds on the "Videos" tab.
	 *
	 * @param feedType The type of feed to load.
	 * @param feed The feed to load.
	 * @param showEmptyMessage Whether or not to show an empty message.
	 */
	public VideoListFragment(FeedType feedType, Feed feed, boolean showEmptyMessage) {
		this.feedType = feedType;
		this.feed = feed;
		this.showEmptyMessage  = showEmptyMessage;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(MediaUtils.getResourceId("layout", "z_norratia_fragment_video_list"), container, false);
        WebPageHelper.hideHeader(rootView);

		// Restores the list, cursor, scroll row and end flag saved in onSaveInstanceState(), so a recreated view
		// with videos does not refetch.
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("videoList")) {
                // Gson needs the full generic type to rebuild Video objects, since a plain List
                // class would lose the element type.
                Type videoListType = new VideoListTypeToken().getType();
				videos = new com.google.gson.Gson().fromJson(savedInstanceState.getString("videoList"), videoListType);
			}
			if (savedInstanceState.containsKey("nextPage")) {
				nextPage = savedInstanceState.getString("nextPage");
			}
			if (savedInstanceState.containsKey("firstVisiblePosition")) {
				firstVisiblePosition = savedInstanceState.getInt("firstVisiblePosition");
			}
			if (savedInstanceState.containsKey("loadedAllVideos")) {
				loadedAllVideos = savedInstanceState.getBoolean("loadedAllVideos");
			}
		}

		gridView = (PullToRefreshGridView) rootView.findViewById(MediaUtils.getResourceId("id", "list"));
		setupGrid();
		// With restored videos this only re-adds the footer and refreshes; with none it starts the
		// first fetch.
		reloadVideoList();

		return rootView;
	}

	public final void setScrollListener(ScrollHeaderController scrollListener) {
		this.scrollListener = scrollListener;
	}

	/**
	 * Either starts a fresh first-page fetch when the list is empty, or redraws the kept list and
	 * shows the loading footer again if more pages remain.
	 */
	private void reloadVideoList() {

		gridView.removeFooter(loadingView);

		// If there are no videos that have been loaded, start the task.
		if (videos.size() == 0) {
			loadingView = new FrameLayout(this.getActivity());
			loadingView.setLayoutParams(new AbsListView.LayoutParams(PullToRefreshGridView.LayoutParams.FILL_PARENT, PullToRefreshGridView.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
			loadingView.setPadding(0, MediaUtils.getDimenResource("norratiaWatchPadding"), 0, MediaUtils.getDimenResource("norratiaWatchPadding"));
            WebPageHelper.hideHeader(loadingView);
			gridView.addFooter(loadingView);

			// Reset the object's state
			videos.clear();
			loading = true;
			if (loadTask != null) {
				loadTask.cancel(true);
			}

			// Start the task from the first page.
            nextPage = null;
			loadTask = new GalleryTask(videos, this, GallerySource.GAME, null, feedType, feed, nextPage);
			loadTask.execute();

			// Reset first visible position
			firstVisiblePosition = 0;

		}

		// Otherwise, refresh as usual.
		else {
			// The footer was removed above, so it comes back only while another page can still
			// load.
			if (nextPage != null) {
				// Need to re-add the loading view
				loadingView = new FrameLayout(this.getActivity());
				loadingView.setLayoutParams(new AbsListView.LayoutParams(PullToRefreshGridView.LayoutParams.FILL_PARENT, PullToRefreshGridView.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
				loadingView.setPadding(0, MediaUtils.getDimenResource("norratiaWatchPadding"), 0, MediaUtils.getDimenResource("norratiaWatchPadding"));
                WebPageHelper.hideHeader(loadingView);
				gridView.addFooter(loadingView);
			}

			// Pulling is allowed at once here because content is already shown; on a fresh fetch
			// it waits for onLoaded or onError.
			gridView.setRefreshable(true);
			gridAdapter.notifyDataSetChanged();
		}

		// Restores the saved scroll row; after a fresh fetch this is row 0.
		gridView.setSelection(firstVisiblePosition);
	}

	/**
	 * Wires the click, scroll and pull listeners to a new adapter over the videos list; it runs
	 * again on each pull.
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void setupGrid() {

		gridView.setOnItemClickListener(new VideoListItemClickListener(this));

		gridAdapter = new VideoFeedAdapter(this.getActivity(), videos, false, null, null);
		gridView.setAdapter(gridAdapter);

		gridView.setOnScrollListener(new VideoListScrollListener(this));

		gridView.setPullToRefreshListener(this);
		// Pulling stays off until the first response, when onLoaded or onError turns it on.
		gridView.setRefreshable(false);
		gridView.setMaxPullDistance(MediaUtils.getDimenResource("norratiaRefreshMaxOverscroll"));

		if (pullBarTopMargin > 0) {
			gridView.setPullBarTopMargin(pullBarTopMargin);
		}
	}

	@Override
	public final void onError(GalleryTask task, ApiError error) {
		NorratiaLogger.debug("Something went wrong when trying to fetch feed page.");
		if (error != null) {
			NorratiaLogger.debug("  code: " + error.code);
			NorratiaLogger.debug("  reason: " + error.reason);
		}
		// Marking the list complete stops the scroll listener from retrying at once; a pull resets
		// this flag and tries again.
		loadedAllVideos = true;
		// Both footers come off before the error text is added, so repeated failures never stack
		// messages.
		gridView.removeFooter(loadingView);
		gridView.removeFooter(messageView);
		// Pulling is turned back on so it can serve as the retry.
		gridView.setRefreshable(true);
		messageView = new TextView(this.getActivity());
		messageView.setLayoutParams(new AbsListView.LayoutParams(PullToRefreshGridView.LayoutParams.FILL_PARENT, PullToRefreshGridView.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		messageView.setPadding(MediaUtils.getDimenResource("norratiaWatchPadding"), MediaUtils.getDimenResource("norratiaWatchPadding"), MediaUtils.getDimenResource("norratiaWatchPadding"), MediaUtils.getDimenResource("norratiaWatchPadding"));
		messageView.setGravity(Gravity.CENTER);
		messageView.setText(MediaUtils.getStringResource("norratiaErrorRetrievingFeed"));
		messageView.setTextColor(Color.BLACK);
		gridView.addFooter(messageView);
	}

	@Override
	public final void onLoaded(GalleryTask task, String nextPage, int total) {
		gridAdapter.notifyDataSetChanged();
		gridView.setRefreshable(true);
		loading = false;
		this.nextPage = nextPage;

		// A null cursor means the last page arrived: the loading footer goes and paging stops.
		if (nextPage == null) {
			loadedAllVideos = true;
			gridView.removeFooter(loadingView);
			this.nextPage = null;
			// The empty message shows only when the whole feed had no videos and the caller asked
			// for it through the constructor.
			if (videos.size() == 0 && showEmptyMessage) {
				gridView.removeFooter(messageView);
				messageView = new TextView(this.getActivity());
				messageView.setLayoutParams(new AbsListView.LayoutParams(PullToRefreshGridView.LayoutParams.FILL_PARENT, PullToRefreshGridView.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
				messageView.setPadding(MediaUtils.getDimenResource("norratiaWatchPadding"), MediaUtils.getDimenResource("norratiaWatchPadding"), MediaUtils.getDimenResource("norratiaWatchPadding"), MediaUtils.getDimenResource("norratiaWatchPadding"));
				messageView.setGravity(Gravity.CENTER);
				messageView.setText(MediaUtils.getStringResource("norratiaNoVideosLiked"));
				messageView.setTextColor(Color.BLACK);
				gridView.addFooter(messageView);
			}
		}
	}

	@Override
	public final void onPull(PullToRefreshGridView grid) {
		// Pulling is disabled until the restarted fetch answers, so a second pull cannot overlap
		// it.
		gridView.setRefreshable(false);
		videos.clear();
		gridAdapter.notifyDataSetChanged();
		loadedAllVideos = false;
		gridView.removeFooter(loadingView);
		gridView.removeFooter(messageView);
		// setupGrid() builds a new adapter over the same list, and reloadVideoList() then sees an
		// empty list and fetches the first page.
		setupGrid();
		reloadVideoList();
	}

	/**
	 * Sets the top of the pull try again hover.
	 *
	 * @param margin The top margin of the pull bar.
	 */
	public final void setPullBarTopMargin(int margin) {
		pullBarTopMargin = margin;
	}

	/**
	 * Preserve the current list data if it has loaded.
	 *
	 * @param outState The Bundle that has to be filled.
	 */
	@Override
	public final void onSaveInstanceState(Bundle outState){
		// The whole list is stored as one JSON string, read back with VideoListTypeToken in
		// onCreateView().
		outState.putString("videoList", new com.google.gson.Gson().toJson(this.videos));
		outState.putString("nextPage", this.nextPage);
		outState.putBoolean("loadedAllVideos", this.loadedAllVideos);
		outState.putInt("firstVisiblePosition", gridView.getFirstVisiblePosition());
	}

	/**
	 * Cancels loading and remembers the scroll position. The cancelled load never reports back,
	 * so loading is cleared for the next view to page again.
	 */
	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		if (loadTask != null) {
			loadTask.cancel(true);
		}
		loading = false;
		// Kept so reloadVideoList() can scroll back to this row when the view is created again.
		firstVisiblePosition = gridView.getFirstVisiblePosition();
	}
}
