/*
 * Gives a view pressed feedback by tinting its background drawable with a multiply filter while a
 * touch is down inside the view. The tint is cleared on release, on cancel, or when the touch
 * moves outside; views without a background are left alone.
 */
package com.norratia.android.ui.adapter;

import android.annotation.SuppressLint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

public final class ColorFilterTouchListener implements View.OnTouchListener {
    private int filterColor = 0xFFDDDDDD;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        Drawable background = v.getBackground();

        if (background != null) {
            float x = event.getX();
            float y = event.getY();

            // Coordinates are relative to the view, so x = -3 or an x past the width means the
            // finger slid off, and the tint is dropped even before release.
            if (x < 0 || x > v.getWidth() || y < 0 || y > v.getHeight()) {
                background.clearColorFilter();
            } else {
                switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    background.clearColorFilter();
                    break;
                default:
                    background.setColorFilter(filterColor, PorterDuff.Mode.MULTIPLY);
                    break;
                }
            }
        }

        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }
}
