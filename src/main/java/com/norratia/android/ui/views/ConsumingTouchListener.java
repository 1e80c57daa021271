/*
 * Swallows every touch by returning true, so no view beneath it receives the event.
 */
package com.norratia.android.ui.views;

import android.view.MotionEvent;
import android.view.View;

class ConsumingTouchListener implements View.OnTouchListener {

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

}
