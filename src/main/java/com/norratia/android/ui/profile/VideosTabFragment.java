package com.norratia.android.ui.profile;

import app.util.core.ui.ContentFragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.util.media.MediaUtils;
import com.norratia.android.Norratia.NorratiaLogger;
import com.norratia.android.api.request.FeedType;
import com.norratia.android.recorder.config.ApiError;
import com.norratia.android.api.response.model.Feed;
import com.norratia.android.ui.adapter.ScrollHeaderController;
import com.norratia.android.ui.social.FeedListTask;
import com.norratia.android.ui.social.ListCallback;
import com.norratia.android.ui.views.CustomViewPager;
import com.norratia.android.ui.views.SlidingTabLayout;
import com.norratia.android.ui.web.WebPageHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * This fragment loads the list of feeds and shows each one as a tab.
 */
public final class VideosTabFragment extends ContentFragment implements ListCallback {

    /**
     * The height of the tabbar for this particular section.
     */
    static final int subTabbarHeight = MediaUtils.getDimenResource("norratiaSubTabbarHeight");

    /**
     * A reference to the current view pager for this tab bar.
     */
    private CustomViewPager pager;

    /**
     * A reference to the slider view for the tabs.
     */
    private SlidingTabLayout tabs;
    /**
     * Hides and shows the tab strip. It is kept across view recreations, and only its header view
     * is rebound.
     */
    private ScrollHeaderController tabsController = null;
    private ViewGroup rootView, errorView;
    private ArrayList tabList = new ArrayList();
    private FeedPagerAdapter tabsAdapter;
    private FeedListTask loadTask;

    /**
     * Runs on the first view creation and on each retry. It hides the error view and starts a
     * fresh FeedListTask.
     */
    final void loadVideoFeeds() {

        // Start the loading animation
        errorView.setVisibility(View.GONE);
        WebPageHelper.showLoadingOverlay(rootView);

        // Start the loading task
        loadTask = new FeedListTask(this);
        loadTask.execute();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Inflate the root view with the default options
        rootView = (ViewGroup) inflater.inflate(MediaUtils.getResourceId("layout", "z_norratia_fragment_videos"),
                container, false);

        // Find the tab layout
        tabs = (SlidingTabLayout) rootView.findViewById(MediaUtils.getResourceId("id", "videos_fragment_tabs"));
        pager = (CustomViewPager) rootView.findViewById(MediaUtils.getResourceId("id", "videos_fragment_pager"));
        errorView = (ViewGroup) rootView.findViewById(MediaUtils.getResourceId("id", "feed_list_error"));

        // Set the look and feel of the tabs
        tabs.setTabItemTextSize(MediaUtils.getDimenResource("norratiaSubTabItemTextSize"));

        // Created once per fragment. A later view only points it at the new tab strip.
        if (tabsController == null) {
            tabsController = new ScrollHeaderController(tabs, subTabbarHeight);
        } else {
            tabsController.setHeaderView(tabs);
        }

        // The strip stays hidden until the feed list has loaded.
        tabsController.hide();
        tabs.setTabStripHider(tabsController);

        // Start loading the feeds
        loadVideoFeeds();
        return rootView;
    }

    /**
     * On an error the strip stays hidden and a retry button is shown, which calls loadVideoFeeds()
     * again.
     */
    @Override
    public final void onError(ApiError error) {

        // If the custom feed list couldn't be loaded, display error overlay
        NorratiaLogger.debug("Something went wrong when trying to fetch the list of feeds.");
        if (error != null) {
            NorratiaLogger.debug("  code: " + error.code);
            NorratiaLogger.debug("  reason: " + error.reason);
        }

        // Hide the loading animation
        WebPageHelper.hideLoadingOverlay(rootView);

        // Set the error message
        TextView errorMessage = (TextView) errorView.findViewById(MediaUtils.getResourceId("id", "feed_list_error_message"));
        errorMessage.setText(MediaUtils.getStringResource("norratiaErrorGettingFeeds"));

        // Add the click listener for the retry button
        Button tryAgainButton = (Button) errorView.findViewById(MediaUtils.getResourceId("id", "try_again_button"));
        tryAgainButton.setOnClickListener(new VideosRetryClickListener(this));

        // Show the error view
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onLoaded(List list) {

        // Replaced rather than appended, so a reload shows only the latest feeds.
        tabList = new ArrayList();

        // Hide the loading overlay
        WebPageHelper.hideLoadingOverlay(rootView);

        // Add the feed tabs
        for (Feed feed : (List<Feed>) list) {
            // Each loaded feed becomes a tab of custom type.
            tabList.add(new VideosTab(FeedType.CUSTOM, feed));
        }

        // Set the pager adapter callback
        tabsAdapter = new FeedPagerAdapter(this.getChildFragmentManager(), tabList, this.tabsController);
        pager.setAdapter(tabsAdapter);

        // Set the tab paging listener
        tabs.setViewPager(pager);

        // Show the tabs again
        tabsController.show();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Stops any load still running, so its callbacks do not touch views that are being torn
        // down.
        if (loadTask != null) {
            loadTask.clear();
            loadTask.cancel(true);
        }
    }
}
