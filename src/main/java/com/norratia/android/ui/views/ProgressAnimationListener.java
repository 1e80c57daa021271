/*
 * Listens to the progress bar's fade-out and, when it ends, posts ResetWidthRunnable to the UI
 * thread to collapse the bar to zero width.
 */
package com.norratia.android.ui.views;

import app.util.core.ui.ContentFragment;

import android.view.animation.Animation;

class ProgressAnimationListener implements Animation.AnimationListener {

    private TabBarView owner;

    ProgressAnimationListener(TabBarView tabBarView) {
        this.owner = tabBarView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ContentFragment activity = (ContentFragment)owner.activityRef.get();
        // Skipped once the fragment has been collected, which leaves the width as it was.
        if (activity != null) {
            activity.getHostActivity().runOnUiThread(new ResetWidthRunnable(owner));
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
