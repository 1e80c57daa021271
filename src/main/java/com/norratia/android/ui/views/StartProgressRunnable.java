/*
 * Animates the progress bar on the UI thread toward the given fraction of the tab bar width. It
 * starts from the bar's current layout width, so successive progress reports extend the bar
 * smoothly.
 */
package com.norratia.android.ui.views;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

class StartProgressRunnable implements Runnable {

    private TabBarView owner;
    private float fraction;

    StartProgressRunnable(TabBarView tabBarView, float fraction) {
        this.owner = tabBarView;
        this.fraction = fraction;
    }

    @Override
    public void run() {
        try {
            // Restores full opacity for the new progress.
            owner.progressBar.setAlpha(1.0f);
            // E.g. a 1080 px tab bar at fraction 0.4 targets 432 px, and a bar now at 300 px then
            // animates from 300 to 432 over 1000 ms, linearly.
            int[] newWidths = new int[]{owner.progressBar.getLayoutParams().width, (int)((float)(owner.tabBar.getWidth()) * fraction)};
            if (owner.widthAnimator != null) {
                owner.widthAnimator.cancel();
            }
            owner.widthAnimator = ValueAnimator.ofInt(newWidths[0], newWidths[1]);
            owner.widthAnimator.setDuration(1000);
            owner.widthAnimator.setInterpolator(new LinearInterpolator());
            owner.widthAnimator.addUpdateListener(owner);
            owner.widthAnimator.start();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
