/*
 * On any touch, shows the controls for 4 seconds and consumes the event, so nothing beneath
 * receives it.
 */
package com.norratia.android.ui.views;

import android.view.MotionEvent;
import android.view.View;

class ShowControllerTouchListener implements View.OnTouchListener {

	private MediaControllerView controller;
	
	ShowControllerTouchListener(MediaControllerView controller) {
		this.controller = controller;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		controller.showWithTimeout(4000);
		return true;
	}

}
