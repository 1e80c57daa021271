package com.norratia.android.ui.web;

import android.view.MotionEvent;
import android.view.View;

// Swallows every touch so views beneath the loading overlay stay inactive
final class ConsumeTouchListener implements android.view.View.OnTouchListener {
	@Override
	public final boolean onTouch(View view, MotionEvent motionevent) {
		// Returning true marks the event handled, even while the overlay is fading out.
		return true;
	}
}
