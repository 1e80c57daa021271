/*
 * Fades the progress bar out once the finishing width animation stops, whether it ran to its end
 * or was cancelled, and hands the end of that fade to ProgressAnimationListener, which resets the
 * bar's width.
 */
package com.norratia.android.ui.views;

import android.animation.Animator;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;

class FinishAnimatorListener implements Animator.AnimatorListener {

    private FinishProgressRunnable runnable;

    FinishAnimatorListener(FinishProgressRunnable finishProgressRunnable) {
        runnable = finishProgressRunnable;
    }

    /**
     * A cancelled Animator also reports onAnimationEnd afterwards, so both fades can start;
     * clearAnimation before startAnimation lets the later fade replace the earlier one instead of
     * stacking with it.
     */
    @Override
    public void onAnimationCancel(Animator animator) {
        View v = runnable.owner.progressBar;
        AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(1000);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setAnimationListener(new ProgressAnimationListener(runnable.owner));
        v.clearAnimation();
        v.startAnimation(anim);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        View v = runnable.owner.progressBar;
        AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(1000);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setAnimationListener(new ProgressAnimationListener(runnable.owner));
        v.clearAnimation();
        v.startAnimation(anim);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    @Override
    public void onAnimationStart(Animator animator) {

    }
}
