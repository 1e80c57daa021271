/*
 * Returns false for every touch, so the event goes on to other handlers and to views underneath.
 */
package com.norratia.android.ui.views;

import android.view.MotionEvent;
import android.view.View;

class NonConsumingTouchListener implements View.OnTouchListener {

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

}
