package com.norratia.android.ui.profile;

import app.util.core.ui.ContentFragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.util.media.MediaUtils;
import com.norratia.android.ui.views.MediaControllerView;
import com.norratia.android.ui.views.PullToRefreshGridView;

/**
 * Base for player screens. It inflates the player layout, finds the surface container and the
 * grid, and anchors the controller to the container.
 */
public abstract class PlayerFragment extends ContentFragment {

    /**
     * The grid below the player.
     */
    protected PullToRefreshGridView gridView;

    /**
     * A reference to the current view for this fragment.
     */
    protected View rootView;

    /**
     * The media controller for the Norratia UI.
     */
    protected MediaControllerView controller;

    /**
     * The frame layout that contains the video surface.
     */
    protected FrameLayout containerLayout;

    /**
     * The position to seek to when playback starts.
     */
    protected int seekPosition = 0;

    /**
     * Toggles the player controls (the media controller).
     */
    protected final void togglePlayerControls() {
        if (controller.isShowing()) {
            controller.hide();
        } else {
            // Shown with a timeout of 0, so the controls stay until the next touch hides them.
            controller.showWithTimeout(0);
        }
    }

    /**
     * Does nothing here. Subclasses may override it to react to the controller's fullscreen state.
     */
    protected void setFullscreen(boolean fullscreen) {

    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                         Bundle savedInstanceState) {

        // Inflate the root view with the default options
        rootView = inflater.inflate(MediaUtils.getResourceId("layout", "z_norratia_fragment_player"),
                container, false);

        // Find the container of the video surface
        containerLayout = (FrameLayout) rootView.findViewById(MediaUtils.getResourceId("id", "videoSurfaceContainer"));

        // Find the grid below the player
        gridView = (PullToRefreshGridView) rootView.findViewById(MediaUtils.getResourceId("id", "intermediateBottom"));

        // Any touch on the root view toggles the controls.
        rootView.setOnTouchListener(new PlayerTouchListener(this));

        controller = new MediaControllerView(this.getActivity());
        // The controller is placed relative to the video container, so containerLayout must be
        // found first.
        controller.setAnchorView(containerLayout);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
