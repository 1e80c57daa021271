/*
 * Passes every touch on by returning false, leaving it to the views below.
 */
package com.norratia.android.ui.views;

import android.view.MotionEvent;
import android.view.View;

class PassThroughTouchListener implements View.OnTouchListener {

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

}
