/*
 * Finishes a fade-out by removing the controller from its anchor once the animation ends.
 */
package com.norratia.android.ui.views;

import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {

	private MediaControllerView controller;
	
	HideAnimationListener(MediaControllerView controller) {
		this.controller = controller;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// A show during the fade sets showing back to true, and the view then stays attached; the
		// index check skips removal if the view is already gone.
		if(!controller.showing && controller.anchorView.indexOfChild(controller) != -1) {
			controller.anchorView.removeView(controller);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {	}

	@Override
	public void onAnimationStart(Animation animation) {	}

}
