/*
 * Handles the fullscreen button. It flips the controller's fullscreen flag and icon, forwards the
 * click to the listener given to setButtonListeners, then shows the controls for 4 seconds.
 */
package com.norratia.android.ui.views;

import android.view.View;

class FullscreenClickListener implements View.OnClickListener {

	private MediaControllerView controller;
	
	FullscreenClickListener(MediaControllerView controller) {
		this.controller = controller;
	}
	
	@Override
	public void onClick(View v) {
        controller.toggleFullscreen();
        controller.fullscreenListener.onClick(v);
		controller.showWithTimeout(4000);
	}

}
