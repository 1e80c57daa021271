/*
 * Runs on the UI thread when the tracked upload finishes, animating the progress bar from its
 * current width to the full tab bar width and attaching FinishAnimatorListener to fade it out
 * afterwards.
 */
package com.norratia.android.ui.views;

import android.view.animation.LinearInterpolator;
import android.animation.ValueAnimator;

class FinishProgressRunnable implements Runnable {

    final TabBarView owner;

    FinishProgressRunnable(TabBarView tabBarView) {
        owner = tabBarView;
    }

    @Override
    public void run() {
        try {
            // Fill the bar quickly, then fade it out once the animator stops.
            int[] newWidths = new int[]{owner.progressBar.getLayoutParams().width, (int)((float)(owner.tabBar.getWidth()) * 1.0f)};
            // Cancelling the running animator stops two animators from writing the width at the
            // same time.
            if (owner.widthAnimator != null) {
                owner.widthAnimator.cancel();
            }
            owner.widthAnimator = ValueAnimator.ofInt(newWidths[0], newWidths[1]);
            owner.widthAnimator.setDuration(1000);
            owner.widthAnimator.setInterpolator(new LinearInterpolator());
            owner.widthAnimator.addUpdateListener(owner);
            // This second setDuration replaces the 1000 ms set above, so the fill takes 200 ms,
            // e.g. from 432 px to a 1080 px tab bar.
            owner.widthAnimator.setDuration(200);
            owner.widthAnimator.addListener(new FinishAnimatorListener(this));
            owner.widthAnimator.start();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
