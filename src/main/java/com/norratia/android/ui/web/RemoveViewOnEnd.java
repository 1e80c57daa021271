/*
 * Detaches a view from its container once an animation finishes; hideLoadingOverlay uses it so the
 * overlay is removed only after its fade-out.
 */
package com.norratia.android.ui.web;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

final class RemoveViewOnEnd extends AnimatorListenerAdapter {
	private ViewGroup container;
	private View view;

	RemoveViewOnEnd(ViewGroup container, View view)
    {
        super();
        this.container = container;
        this.view = view;
    }

	@Override
	public final void onAnimationEnd(Animator animation) {
        container.removeView(view);
	}
	
}
