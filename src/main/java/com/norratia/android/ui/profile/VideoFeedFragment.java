/*
 * Drives one PullToRefreshGridView through two layouts. configureList sets the adapter, columns,
 * margins, scroll listener and header for the current mode. reloadContent then either starts the
 * first load for that mode or redisplays a kept list. Video pages come from GalleryTask and end in
 * onLoaded or onError(GalleryTask, ...); recommended pages come from UserListTask and end in
 * onSuccess or onError(ApiError). Each task is handed the videos or recommended list itself, and
 * the callbacks read its size afterwards. resetFeed is the shared restart used by pull-to-refresh
 * and by the switch to recommendations.
 */
package com.norratia.android.ui.profile;

import app.util.core.ui.ContentFragment;
import app.util.media.MediaUtils;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norratia.android.Norratia;
import com.norratia.android.api.request.FeedType;
import com.norratia.android.recorder.config.ApiError;
import com.norratia.android.recorder.config.User;
import com.norratia.android.api.response.model.Feed;
import com.norratia.android.ui.adapter.FollowAdapter;
import com.norratia.android.ui.adapter.ScrollHeaderController;
import com.norratia.android.ui.adapter.VideoFeedAdapter;
import com.norratia.android.ui.dialog.MessageDialogFragment;
import com.norratia.android.ui.social.FollowAction;
import com.norratia.android.ui.social.FollowCallback;
import com.norratia.android.ui.social.FollowTask;
import com.norratia.android.ui.social.GalleryCallback;
import com.norratia.android.ui.social.GallerySource;
import com.norratia.android.ui.social.GalleryTask;
import com.norratia.android.ui.social.ResultCallback;
import com.norratia.android.ui.social.UserListTask;
import com.norratia.android.ui.social.UserListType;
import com.norratia.android.ui.views.PullToRefreshGridView;
import com.norratia.android.ui.views.PullToRefreshListener;
import com.norratia.android.ui.web.WebPageHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a paged grid of videos for sourceType and feed. When the first feed page comes back empty,
 * it switches to a one-column list of recommended users. Only the list selected by mode is shown,
 * and loading, loadedAll and nextPage track paging for that list.
 */
public final class VideoFeedFragment extends ContentFragment implements ResultCallback, FollowCallback, GalleryCallback, PullToRefreshListener {

    /**
     * Read by VideoItemClickListener and both scroll listeners in this package.
     */
    PullToRefreshGridView gridView;
    /**
     * Optional outside listener that VideoScrollListener passes every scroll event to; null means
     * none.
     */
    ScrollHeaderController scrollListener;
    /**
     * Made again by configureList in VIDEOS mode; VideoItemClickListener looks videos up through
     * it.
     */
    VideoFeedAdapter adapter;
    /**
     * Handed to each GalleryTask, whose callbacks then read its size; on restore Gson replaces it.
     */
    List videos = new ArrayList();
    /**
     * Handed to each UserListTask; recommendedAdapter shows it in RECOMMENDED mode.
     */
    List recommended = new ArrayList();
    /**
     * The one video load in flight; it is cancelled before a newer one starts and in
     * onDestroyView.
     */
    GalleryTask feedTask;
    /**
     * The one recommended-user load in flight; it is cancelled the same way as feedTask.
     */
    UserListTask recommendedTask;
    /**
     * Shared by both modes and true while a load runs, so the scroll listeners start no second
     * load.
     */
    boolean loading = false;
    /**
     * Set when the current mode's list is complete or its last load failed; resetFeed clears it.
     */
    boolean loadedAll = false;
    /**
     * Token for the next request in the current mode; reloadContent sets it to null before a
     * first-page load, and the callbacks set it to null when no pages remain.
     */
    String nextPage = null;

    /**
     * Passed with feed to every GalleryTask, whether reloadContent or VideoScrollListener starts
     * it.
     */
    FeedType sourceType = FeedType.CUSTOM;
    Feed feed = null;
    /**
     * Captured in onCreateView so that leaving RECOMMENDED mode restores the inflated layout.
     */
    private ListMargins listMargins;
    private FeedMode mode = FeedMode.VIDEOS;
    private FrameLayout footerView;
    private TextView errorView;
    private TextView followHintView;
    private FollowAdapter recommendedAdapter;
    /**
     * Row that reloadContent scrolls to when it shows a kept list; a first-page load sets it to 0.
     */
    private int firstVisiblePosition = 0;
    /**
     * Set from outside and applied by configureList only when above 0.
     */
    private int pullBarTopMargin = 0;

    public VideoFeedFragment() {
    }

    public VideoFeedFragment(Feed feed) {
        this.feed = feed;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(MediaUtils.getResourceId("layout", "z_norratia_fragment_video_list"), container, false);
        WebPageHelper.hideHeader(rootView);
        // Restores the list for the saved mode, the page token, the first visible row and
        // loadedAll, each only if its key is present.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("mode")) {
                mode = FeedMode.valueOf(savedInstanceState.getString("mode"));
                switch (mode) {
                    case VIDEOS:
                        if (savedInstanceState.containsKey("videoList")) {
                            videos = new Gson().fromJson(savedInstanceState.getString("videoList"), new VideoListType().getType());
                        }
                        break;
                    case RECOMMENDED:
                        if (savedInstanceState.containsKey("recommendedList")) {
                            recommended = new Gson().fromJson(savedInstanceState.getString("recommendedList"), new RecommendedListType().getType());
                        }
                        break;
                }
            }
            if (savedInstanceState.containsKey("nextPage")) {
                nextPage = savedInstanceState.getString("nextPage");
            }
            if (savedInstanceState.containsKey("firstVisiblePosition")) {
                firstVisiblePosition = savedInstanceState.getInt("firstVisiblePosition");
            }
            if (savedInstanceState.containsKey("loadedAllVideos")) {
                loadedAll = savedInstanceState.getBoolean("loadedAllVideos");
            }
        }
        gridView = (PullToRefreshGridView) rootView.findViewById(MediaUtils.getResourceId("id", "list"));
        // The inflated margins and spacing are recorded before configureList runs, because
        // RECOMMENDED mode overwrites them with 8 dp values.
        listMargins = new ListMargins();
        RelativeLayout.LayoutParams galleryParams = (RelativeLayout.LayoutParams) gridView.getLayoutParams();
        listMargins.leftMargin = galleryParams.leftMargin;
        listMargins.rightMargin = galleryParams.rightMargin;
        listMargins.verticalSpacing = gridView.getVerticalSpacing();
        // configureList and reloadContent begin in VIDEOS mode here. A non-empty videos list is
        // shown again; an empty one starts a feed load, which switches to RECOMMENDED again if the
        // feed is empty.
        mode = FeedMode.VIDEOS;
        configureList();
        reloadContent();
        return rootView;
    }

    /**
     * Saves only the list of the current mode, under "videoList" or "recommendedList", plus paging
     * state and the first visible row. These keys must match the ones read back in onCreateView().
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putString("mode", mode.name());
        switch (mode) {
            case VIDEOS:
                outState.putString("videoList", new Gson().toJson(videos));
                break;
            case RECOMMENDED:
                outState.putString("recommendedList", new Gson().toJson(recommended));
                break;
        }
        // The key names videos, but it stores loadedAll for whichever mode is active.
        outState.putBoolean("loadedAllVideos", loadedAll);
        outState.putString("nextPage", nextPage);
        outState.putInt("firstVisiblePosition", gridView.getFirstVisiblePosition());
    }

    /**
     * Cancels both loads that may be running and keeps the grid's first visible position, which
     * reloadContent later passes to setSelection. The cancelled loads never report back, so
     * loading is cleared for the next view to page again.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (feedTask != null) {
            feedTask.cancel(true);
        }
        if (recommendedTask != null) {
            recommendedTask.cancel(true);
        }
        loading = false;
        firstVisiblePosition = gridView.getFirstVisiblePosition();
    }

    @Override
    public final void onError(ApiError error) {
        Norratia.NorratiaLogger.log("There was a problem loading the follow list page.");
        if (error != null) {
            Norratia.NorratiaLogger.log("  Status " + error.code + ": " + error.reason);
        }
        loadedAll = true;
        gridView.removeFooterView(footerView);
        gridView.removeFooterView(errorView);
        gridView.setRefreshable(true);
        errorView = new TextView(getActivity());
        errorView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        errorView.setPadding(MediaUtils.getDimenResource("norratiaWatchPadding"), MediaUtils.getDimenResource("norratiaWatchPadding"), MediaUtils.getDimenResource("norratiaWatchPadding"), MediaUtils.getDimenResource("norratiaWatchPadding"));
        errorView.setGravity(Gravity.CENTER);
        errorView.setText(MediaUtils.getStringResource("norratiaErrorRetrievingUserList"));
        errorView.setTextColor(Color.BLACK);
        gridView.addFooterView(errorView);
    }

    /**
     * VideoScrollListener reads this field on each event, so setting it after the view exists
     * still takes effect.
     */
    public final void setScrollListener(ScrollHeaderController scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public final void onFollowed(FollowTask task) {
        User followActionTarget = task.getUser();
        if (followActionTarget != null) {
            switch (task.getAction()) {
                case FOLLOW:
                    if (!followActionTarget.followed) {
                        followActionTarget.followerCount++;
                        followActionTarget.followed = true;
                        break;
                    }
                    break;
                case UNFOLLOW:
                    if (followActionTarget.followed) {
                        followActionTarget.followerCount--;
                        followActionTarget.followed = false;
                        break;
                    }
                    break;
            }
            int firstVisible = gridView.getFirstVisiblePosition();
            int lastVisible = gridView.getLastVisiblePosition();
            for (int i = firstVisible; i <= lastVisible; i++) {
                if (followActionTarget == gridView.getItemAtPosition(i)) {
                    View videoView = gridView.getChildAt(i - firstVisible);
                    gridView.getAdapter().getView(i, videoView, gridView);
                }
            }
        }
    }

    @Override
    public final void onFollowFailed(FollowTask task, ApiError error) {
        new MessageDialogFragment().setTitle(task.getAction() == FollowAction.FOLLOW ? MediaUtils.getStringResource("norratiaErrorFollow") : MediaUtils.getStringResource("norratiaErrorUnfollow")).setMessage(MediaUtils.getStringResource("norratiaCheckInternetConnection")).show(getActivity().getSupportFragmentManager(), null);
    }

    @Override
    public final void onError(GalleryTask task, ApiError error) {
        Norratia.NorratiaLogger.log("Something went wrong when trying to fetch feed page.");
        if (error != null) {
            Norratia.NorratiaLogger.log("  code: " + error.code);
            Norratia.NorratiaLogger.log("  reason: " + error.reason);
        }
        if (task == feedTask) {
            loadedAll = true;
            gridView.removeFooterView(footerView);
            gridView.removeFooterView(errorView);
            gridView.setRefreshable(true);
            errorView = new TextView(getActivity());
            errorView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            errorView.setPadding(MediaUtils.getDimenResource("norratiaWatchPadding"), MediaUtils.getDimenResource("norratiaWatchPadding"), MediaUtils.getDimenResource("norratiaWatchPadding"), MediaUtils.getDimenResource("norratiaWatchPadding"));
            errorView.setGravity(Gravity.CENTER);
            errorView.setText(MediaUtils.getStringResource("norratiaErrorRetrievingFeed"));
            errorView.setTextColor(Color.BLACK);
            gridView.addFooterView(errorView);
        }
    }

    @Override
    public final void onLoaded(GalleryTask task, String nextPage, int remoteTotal) {
        if (task == feedTask) {
            // An empty feed falls back to the list of recommended users.
            if (videos.size() == 0) {
                mode = FeedMode.RECOMMENDED;
                // resetFeed clears both lists and rebuilds the grid for RECOMMENDED, and its
                // reloadContent starts the first UserListTask.
                resetFeed();
                return;
            }
            adapter.notifyDataSetChanged();
            gridView.setRefreshable(true);
            loading = false;
            this.nextPage = nextPage;
            // Either test ends paging. For example, 40 videos held with remoteTotal 40 ends it
            // even when nextPage is non-null, and nextPage is then cleared so no further request
            // is made.
            if (videos.size() >= remoteTotal || nextPage == null) {
                loadedAll = true;
                gridView.removeFooterView(footerView);
                this.nextPage = null;
            }
        }
    }

    @Override
    public final void onSuccess(String nextPage, int remoteTotal) {
        recommendedAdapter.notifyDataSetChanged();
        loading = false;
        this.nextPage = nextPage;
        if (recommended.size() >= remoteTotal || nextPage == null) {
            this.loadedAll = true;
            this.gridView.removeFooterView(footerView);
            this.nextPage = null;
        }
        gridView.setRefreshable(true);
    }

    @Override
    public final void onPull(PullToRefreshGridView view) {
        mode = FeedMode.VIDEOS;
        gridView.setRefreshable(false);
        resetFeed();
    }

    public final void setPullBarTopMargin(int pullBarTopMarginDp) {
        // The value is not applied to the grid now; configureList passes it to setPullBarTopMargin
        // on its next run.
        pullBarTopMargin = pullBarTopMarginDp;
    }

    /**
     * The lists are emptied and the old adapter is told before configureList binds a new adapter
     * for the mode, and loadedAll is cleared so the new list can page. The hint header and both
     * footers are removed first so configureList and reloadContent can add fresh ones.
     */
    private void resetFeed() {
        videos.clear();
        recommended.clear();
        adapter.notifyDataSetChanged();
        loadedAll = false;
        gridView.removeHeaderView(followHintView);
        gridView.removeFooterView(footerView);
        gridView.removeFooterView(errorView);
        configureList();
        reloadContent();
    }

    /**
     * For the current mode, an empty list gets a loading footer and a first-page task with
     * nextPage null, and the restore row resets to 0. A non-empty list is shown as it is, with a
     * footer only while nextPage is set.
     */
    private void reloadContent() {
        // Any old footer is removed first, so at most one loading footer is attached.
        gridView.removeFooterView(footerView);
        switch (mode) {
            case VIDEOS:
                if (videos.size() == 0) {
                    footerView = new FrameLayout(getActivity());
                    footerView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                    footerView.setPadding(0, MediaUtils.getDimenResource("norratiaWatchPadding"), 0, MediaUtils.getDimenResource("norratiaWatchPadding"));
                    WebPageHelper.hideHeader(footerView);
                    gridView.addFooterView(footerView);
                    videos.clear();
                    loading = true;
                    if (feedTask != null) {
                        feedTask.cancel(true);
                    }
                    nextPage = null;
                    feedTask = new GalleryTask(videos, this, GallerySource.GAME, null, sourceType, feed, nextPage);
                    feedTask.execute(new Void[0]);
                    firstVisiblePosition = 0;
                    break;
                }
                if (nextPage != null) {
                    footerView = new FrameLayout(getActivity());
                    footerView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                    footerView.setPadding(0, MediaUtils.getDimenResource("norratiaWatchPadding"), 0, MediaUtils.getDimenResource("norratiaWatchPadding"));
                    WebPageHelper.hideHeader(footerView);
                    gridView.addFooterView(footerView);
                }
                // Refresh is turned back on only for a kept list; after a first-page load, the
                // task's callback turns it on.
                gridView.setRefreshable(true);
                adapter.notifyDataSetChanged();
                break;
            case RECOMMENDED:
                if (recommended.size() == 0) {
                    footerView = new FrameLayout(getActivity());
                    footerView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                    footerView.setPadding(0, MediaUtils.getDimenResource("norratiaWatchPadding"), 0, MediaUtils.getDimenResource("norratiaWatchPadding"));
                    WebPageHelper.hideHeader(footerView);
                    gridView.addFooterView(footerView);
                    recommended.clear();
                    loading = true;
                    if (recommendedTask != null) {
                        recommendedTask.cancel(true);
                    }
                    nextPage = null;
                    recommendedTask = new UserListTask(recommended, this, UserListType.RECOMMENDED, nextPage);
                    recommendedTask.execute(new String[0]);
                    firstVisiblePosition = 0;
                    break;
                }
                if (nextPage != null) {
                    footerView = new FrameLayout(getActivity());
                    footerView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                    footerView.setPadding(0, MediaUtils.getDimenResource("norratiaWatchPadding"), 0, MediaUtils.getDimenResource("norratiaWatchPadding"));
                    WebPageHelper.hideHeader(footerView);
                    gridView.addFooterView(footerView);
                }
                gridView.setRefreshable(true);
                recommendedAdapter.notifyDataSetChanged();
                break;
        }
        // For a restored list this returns to the position kept by onSaveInstanceState() or onDestroyView().
        gridView.setSelection(firstVisiblePosition);
    }

    @SuppressLint({"ClickableViewAccessibility"})
    private void configureList() {
        switch (mode) {
            case VIDEOS:
                // listMargins is null until onCreateView() captures it; without it the margins are left as
                // inflated.
                if (listMargins != null) {
                    RelativeLayout.LayoutParams galleryParams = (RelativeLayout.LayoutParams) gridView.getLayoutParams();
                    galleryParams.leftMargin = listMargins.leftMargin;
                    galleryParams.rightMargin = listMargins.rightMargin;
                    gridView.setLayoutParams(galleryParams);
                    gridView.setNumColumns(MediaUtils.getIntegerResource("norratiaVideoFeedColumns"));
                    gridView.setVerticalSpacing(listMargins.verticalSpacing);
                }
                gridView.setOnItemClickListener(new VideoItemClickListener(this));
                adapter = new VideoFeedAdapter(getActivity(), videos, false, null, null);
                gridView.setAdapter(adapter);
                gridView.setOnScrollListener(new VideoScrollListener(this));
                break;
            case RECOMMENDED:
                // Clicks are cleared because VideoItemClickListener reads from the video adapter.
                gridView.setOnItemClickListener(null);
                gridView.setNumColumns(1);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gridView.getLayoutParams();
                // dpToPixels scales 8 dp by the screen density, for example to 16 px at a density
                // of 2.
                layoutParams.leftMargin = MediaUtils.dpToPixels(8, getActivity());
                layoutParams.rightMargin = MediaUtils.dpToPixels(8, getActivity());
                gridView.setLayoutParams(layoutParams);
                gridView.setVerticalSpacing(MediaUtils.dpToPixels(8, getActivity()));
                recommendedAdapter = new FollowAdapter(getActivity(), recommended);
                recommendedAdapter.setTaskListener(this);
                gridView.setAdapter(recommendedAdapter);
                gridView.setOnScrollListener(new RecommendedScrollListener(this));
                gridView.removeHeaderView(followHintView);
                followHintView = new TextView(getActivity());
                followHintView.setTextColor(Color.BLACK);
                followHintView.setText(MediaUtils.getStringResource("norratiaFollowSomePlayers"));
                followHintView.setGravity(Gravity.CENTER);
                followHintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
                int padding = MediaUtils.dpToPixels(12, getActivity());
                followHintView.setPadding(padding, padding, padding, 0);
                gridView.addHeaderView(followHintView);
                break;
        }
        gridView.setPullToRefreshListener(this);
        gridView.setRefreshable(false);
        gridView.setMaxPullDistance(MediaUtils.getDimenResource("norratiaRefreshMaxOverscroll"));
        // At the default of 0, the pull bar keeps the grid's own margin.
        if (pullBarTopMargin > 0) {
            gridView.setPullBarTopMargin(pullBarTopMargin);
        }
    }
}
