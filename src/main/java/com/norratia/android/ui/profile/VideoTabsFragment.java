package com.norratia.android.ui.profile;

import app.util.core.ui.ContentFragment;

import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.util.media.MediaUtils;
import com.norratia.android.Norratia;
import com.norratia.android.Norratia.NorratiaLogger;
import com.norratia.android.ui.adapter.KeyboardLayoutListener;
import com.norratia.android.ui.views.CustomViewPager;
import com.norratia.android.ui.views.OnTabSelectedListener;
import com.norratia.android.ui.views.PullToRefreshGridView;
import com.norratia.android.ui.views.TabBarView;

/**
 * Hosts the tab bar and pager for one UI mode. Page fragments are registered in tabFragments so
 * that reselecting a tab can reach its grid.
 */
public final class VideoTabsFragment extends ContentFragment implements OnTabSelectedListener {

	/**
	 * A reference to the view that represents this tab bar.
	 */
	private TabBarView tabBarController;

	/**
	 * Keyed by page index and filled by VideoTabsPagerAdapter as it creates pages. It is replaced
	 * on each view creation and cleared in onDestroyView().
	 */
	static SparseArray tabFragments = new SparseArray();

	/**
	 * A reference to the current adapter for this tab bar.
	 */
	private VideoTabsPagerAdapter adapter;

	/**
	 * A reference to the current view pager for this tab bar.
	 */
	private CustomViewPager viewPager;

	/**
	 * A reference to the current view for this fragment.
	 */
	private View rootView;

	/**
	 * A reference to the listener for changes to the keyboard.
	 */
	private KeyboardLayoutListener layoutListener;

	/**
	 * A reference to the current mode of the Norratia UI.
	 */
	private int mode;

	/**
	 * How far view creation got, reported if it fails.
	 */
	private int progress;

	/**
	 * The tab index.
	 */
    private int tabIndex = 0;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

        try {
            // Counts completed steps, so the error log shows where view creation stopped.
            progress = 0;
            super.onCreateView(inflater, container, savedInstanceState);

            // A saved state restores both the mode and the tab. A fresh start reads only the mode
            // from the getIntent() extras and keeps tab 0.
            if (savedInstanceState != null) {
                mode = savedInstanceState.getInt("mode", 0);
                tabIndex = savedInstanceState.getInt("tab_index", 0);
            } else {
                mode = getActivity().getIntent().getExtras().getInt("mode", 0);
            }
            progress++;

            // Inflate the root view with the default options
            int tabId = MediaUtils.getResourceId("layout", "z_norratia_fragment_tab");
            progress++;

            rootView = inflater.inflate(tabId, container, false);
            progress++;

            // Setup the tab bar
            tabBarController = new TabBarView(this, rootView, mode, tabIndex);

            // hook up the back button
            rootView.findViewById(MediaUtils.getResourceId("id", "tabbar_back"))
                    .setOnClickListener(new BackButtonClickListener(this));
            progress++;

            // Setup the tabs
            adapter = new VideoTabsPagerAdapter(getChildFragmentManager(), mode);
            progress++;

            viewPager = (CustomViewPager) rootView.findViewById(MediaUtils.getResourceId("id", "pager"));
            progress++;

            viewPager.setOffscreenPageLimit(2);
            progress++;

            viewPager.setAdapter(adapter);

            // Set up the tab selection callback
            Norratia.getAuthCenter().addListener(tabBarController);
            tabBarController.setPager(viewPager);
            tabBarController.setTabSelectedListener(this);

            // Select the saved tab
            viewPager.setCurrentItem(tabIndex);

            // From API level 11, listen for global layout changes of the root view
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Each new root view gets its own listener. onDestroyView takes it off the old one.
                layoutListener = new KeyboardLayoutListener(rootView);
                rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            }

            // Reset the map of tab fragments
            tabFragments = new SparseArray();

        } catch( Exception e ) {
            // Any failure calls finish() on getActivity(). rootView is still returned as far as it got and
            // may be null.
            NorratiaLogger.error("NorratiaActivity", "There was an error in onCreate, progress = " + progress );
            e.printStackTrace();
            getActivity().finish();
        }

		return rootView;
	}

    /**
     * Scrolls the grid of the current tab back to the top when it is selected again.
     */
    @Override
	public final void onTabSelected(int i) {
		// Acts only when the tab already shown is selected again. The fragment may be absent from
		// tabFragments, and then nothing happens.
		if (i == viewPager.getCurrentItem()) {

			ContentFragment f = (ContentFragment)
					tabFragments.get(i);

			if (f instanceof VideoListFragment) {
				PullToRefreshGridView g = ((VideoListFragment) f).gridView;
				if (g != null) {
					g.setSelection(0);
				}
			} else if (f instanceof ProfileVideosFragment) {
				PullToRefreshGridView g = ((ProfileVideosFragment) f).gridView;
				if (g != null) {
					g.setSelection(0);
				}
			}
		}
    }

    /**
	 * Preserve the mode and tab state when the screen is re-oriented.
	 *
	 * @param outState A bundle to fill for re-orienting the screen.
	 */
	@Override
	public final void onSaveInstanceState(Bundle outState) {
		outState.putInt("mode", mode);
		// Saves the pager's live page, because tabIndex holds only the value read at creation.
		outState.putInt("tab_index", viewPager.getCurrentItem());
		super.onSaveInstanceState(outState);
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
        // Undoes the registration made in onCreateView(), so the auth center keeps no reference to this tab
        // bar.
        Norratia.getAuthCenter().removeListener(tabBarController);
        if (layoutListener != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
		tabFragments.clear();
		tabBarController.release();
	}

	@Override
	public final void onResume() {
		super.onResume();
    }
}
