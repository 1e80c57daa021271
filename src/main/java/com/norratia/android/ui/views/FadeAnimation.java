/*
 * Alpha fade between two opacities over 250 ms that slows towards its end, used to show and hide
 * the media controls.
 */
package com.norratia.android.ui.views;

import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;

class FadeAnimation extends AlphaAnimation {

	public FadeAnimation(float from, float to) {
		super(from, to);
		setDuration(250);
		setInterpolator(new DecelerateInterpolator());
	}

}
