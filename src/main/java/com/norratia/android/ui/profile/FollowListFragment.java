/*
 * Fills a pull-to-refresh grid from followers, one list that the adapter shows and that each later
 * page is appended to. loadFollowList decides whether to add a loading footer and start a
 * ViewLoadTask. onSuccess clears loadingMore and may set loadedAll, onFailure sets loadedAll, and
 * both turn pull-to-refresh back on. onPull empties followers and runs configureList and
 * loadFollowList again, which reseeds the list from followSource. Follow actions from the adapter
 * return to onFollowed, which updates the user object and redraws only its visible row.
 */
package com.norratia.android.ui.profile;

import app.util.core.ui.ContentFragment;
import app.util.core.ui.HostActivity;
import app.util.media.MediaUtils;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norratia.android.Norratia;
import com.norratia.android.recorder.config.ApiError;
import com.norratia.android.recorder.config.NotificationDetailResponse;
import com.norratia.android.recorder.config.User;
import com.norratia.android.ui.adapter.FollowAdapter;
import com.norratia.android.ui.dialog.MessageDialogFragment;
import com.norratia.android.ui.social.FollowAction;
import com.norratia.android.ui.social.FollowCallback;
import com.norratia.android.ui.social.FollowTask;
import com.norratia.android.ui.social.ViewLoadListener;
import com.norratia.android.ui.social.ViewLoadTask;
import com.norratia.android.ui.views.PullToRefreshGridView;
import com.norratia.android.ui.views.PullToRefreshListener;
import com.norratia.android.ui.web.WebPageHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the users of a follow notification. It starts with the first page carried in followSource
 * and fetches further pages as the list scrolls. followSource must be set through the one-argument
 * constructor, or come back from the saved state, before onCreateView() runs, since onCreateView()
 * reads its title.
 */
public final class FollowListFragment extends ContentFragment implements FollowCallback, ViewLoadListener, PullToRefreshListener {

    /**
     * True while a page load is running; set by loadFollowList and cleared by onSuccess and
     * onDestroyView.
     */
    boolean loadingMore = false;
    /**
     * Set once no further page is expected, either because a response had no nextPage or because a
     * load failed; onPull clears it.
     */
    boolean loadedAll = false;
    /**
     * Token of the page after the last one appended, copied from followSource and then from each
     * page response; null means none remain.
     */
    String nextPage = null;
    NotificationDetailResponse followSource;
    private PullToRefreshGridView gridView;
    private FollowAdapter adapter;
    /**
     * Passed to every FollowAdapter that configureList makes, so adding to or clearing this list
     * changes what the grid shows after notifyDataSetChanged.
     */
    private List followers = new ArrayList();
    /**
     * The one page load in flight; it is cancelled before a new one replaces it and in
     * onDestroyView.
     */
    private ViewLoadTask followTask;
    /**
     * Empty padded row at the grid's end that is shown while more pages remain; it is removed once
     * the last page arrives.
     */
    private FrameLayout footerView;
    /**
     * Message row added by onFailure; it is removed before a newer one is added and on every pull.
     */
    private TextView errorView;

    public FollowListFragment() {
    }

    public FollowListFragment(NotificationDetailResponse response) {
        followSource = response;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment the system made again has followSource only from onSaveInstanceState.
        if (savedInstanceState != null) {
            // Gson reads back the JSON string that onSaveInstanceState wrote under the same key.
            followSource = new Gson().fromJson(savedInstanceState.getString("followSource"), NotificationDetailResponse.class);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(MediaUtils.getResourceId("layout", "z_norratia_fragment_list"), container, false);
        WebPageHelper.setHeaderTitle(rootView, followSource.title);
        gridView = (PullToRefreshGridView) rootView.findViewById(MediaUtils.getResourceId("id", "list"));
        // configureList binds a new adapter to followers and turns refresh off; loadFollowList then
        // fills the list and turns refresh back on unless a page is still to come.
        configureList();
        loadFollowList();
        return rootView;
    }

    @Override
    public final void onFailure(ApiError error) {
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
            // Only rows on screen are redrawn. Each visible position whose item is this very
            // object, compared by identity, has its view rebound by the adapter. The child index
            // is the position minus firstVisible: with positions 4 to 9 visible and the user at 6,
            // child 2 is rebound.
            int firstVisible = gridView.getFirstVisiblePosition();
            int lastVisible = gridView.getLastVisiblePosition();
            for (int i = firstVisible; i <= lastVisible; i++) {
                if (followActionTarget == gridView.getItemAtPosition(i)) {
                    View userView = gridView.getChildAt(i - firstVisible);
                    gridView.getAdapter().getView(i, userView, gridView);
                }
            }
        }
    }

    @Override
    public final void onFollowFailed(FollowTask task, ApiError error) {
        new MessageDialogFragment().setTitle(task.getAction() == FollowAction.FOLLOW ? MediaUtils.getStringResource("norratiaErrorFollow") : MediaUtils.getStringResource("norratiaErrorUnfollow")).setMessage(MediaUtils.getStringResource("norratiaCheckInternetConnection")).show(getActivity().getSupportFragmentManager(), null);
    }

    @Override
    public final void onSuccess(ViewLoadTask task, NotificationDetailResponse followListPageResponse) {
        followers.addAll(followListPageResponse.page.users);
        adapter.notifyDataSetChanged();
        loadingMore = false;
        if (followListPageResponse.nextPage == null) {
            loadedAll = true;
            gridView.removeFooterView(footerView);
        }
        nextPage = followListPageResponse.nextPage;
        gridView.setRefreshable(true);
    }

    @Override
    public final void onPull(PullToRefreshGridView view) {
        gridView.setRefreshable(false);
        followers.clear();
        adapter.notifyDataSetChanged();
        loadedAll = false;
        gridView.removeFooterView(footerView);
        gridView.removeFooterView(errorView);
        configureList();
        loadFollowList();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only followSource is stored. The followers list is not saved, so a recreated fragment
        // starts again from the first page.
        outState.putString("followSource", new Gson().toJson(followSource));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (followTask != null) {
            followTask.cancel(true);
        }
        // The cancelled page never reports back, so the next view may ask for it again.
        loadingMore = false;
    }

    /**
     * There are two cases, chosen by whether followers is empty. If it is empty, the list is
     * seeded with followSource's first page; when a second page exists, the loading footer is
     * added, refresh is blocked and a ViewLoadTask for followSource.sourceId starts, otherwise the
     * list is marked complete. If followers is not empty, no fetch starts: the footer returns only
     * when nextPage is set, and refresh is turned back on.
     */
    private void loadFollowList() {
        if (followers.size() == 0) {
            followers.addAll(followSource.page.users);
            if (followSource.nextPage != null) {
                HostActivity activity = getHostActivity();
                footerView = new FrameLayout(activity);
                footerView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                footerView.setPadding(0, MediaUtils.getDimenResource("norratiaFollowListPadding"), 0, MediaUtils.getDimenResource("norratiaFollowListPadding"));
                WebPageHelper.hideHeader(footerView);
                gridView.addFooterView(footerView);
                gridView.setRefreshable(false);
                loadingMore = true;
                // Any earlier task is cancelled, so only one load's result is appended.
                if (followTask != null) {
                    followTask.cancel(true);
                }
                nextPage = followSource.nextPage;
                followTask = new ViewLoadTask(this, followSource.sourceId);
                followTask.execute(new Void[0]);
            } else {
                loadedAll = true;
                gridView.setRefreshable(true);
            }
        } else {
            // followers already holds pages from an earlier view of this fragment and is only
            // redisplayed.
            if (nextPage != null) {
                HostActivity activity = getHostActivity();
                footerView = new FrameLayout(activity);
                footerView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                footerView.setPadding(0, MediaUtils.getDimenResource("norratiaFollowListPadding"), 0, MediaUtils.getDimenResource("norratiaFollowListPadding"));
                WebPageHelper.hideHeader(footerView);
                gridView.addFooterView(footerView);
            }
            gridView.setRefreshable(true);
            adapter.notifyDataSetChanged();
        }
    }

    private void configureList() {
        // A new adapter is built on every call over the same followers list, so the grid after a
        // pull gets a fresh adapter with the current contents.
        adapter = new FollowAdapter(getActivity(), followers);
        adapter.setTaskListener(this);
        gridView.setAdapter(adapter);
        gridView.setOnScrollListener(new LoadMoreScrollListener(this));
        gridView.setPullToRefreshListener(this);
        gridView.setRefreshable(false);
        // Caps how far the list can be pulled, using the norratiaRefreshMaxOverscroll dimension.
        gridView.setMaxPullDistance(MediaUtils.getDimenResource("norratiaRefreshMaxOverscroll"));
    }
}
