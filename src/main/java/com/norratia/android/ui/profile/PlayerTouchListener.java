/*
 * Toggles the player controls of a PlayerFragment each time a touch goes down on the view it is
 * attached to.
 */
package com.norratia.android.ui.profile;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * When the fragment's view is touched, just toggle the player control bar.
 */
final class PlayerTouchListener implements View.OnTouchListener {

    private PlayerFragment fragment;

    PlayerTouchListener(PlayerFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouch(View view, MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            fragment.togglePlayerControls();
        }
        // Returning true consumes every touch event, so the rest of the gesture comes here too.
        return true;
    }
}
