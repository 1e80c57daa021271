/*
 * Dims the share screen's thumbnail to half opacity while a finger is down on the view, and
 * restores full opacity on release, on cancel, or once the touch leaves the view's bounds.
 */
package com.norratia.android.ui.profile;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

final class ImageDimmingTouchListener implements View.OnTouchListener {
	private ShareFragment owner;

	ImageDimmingTouchListener(ShareFragment fragment) {
		owner = fragment;
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public final boolean onTouch (View v, MotionEvent event) {
		final float x = event.getX();
		final float y = event.getY();
		if (x < 0 || x > v.getWidth() || y < 0 || y > v.getHeight()) {
			owner.thumbnail.setImageAlpha(255);
		} else {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				owner.thumbnail.setImageAlpha(128);
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				owner.thumbnail.setImageAlpha(255);
				break;
			}
		}
		// Returning false leaves the touch unconsumed, so the view's own click handling still gets
		// it.
		return false;
	}
}
