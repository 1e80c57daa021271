/*
 * Gives a view pressed feedback by setting its background to highlightColor while a touch is down
 * inside its bounds, and back to normalColor on release, on cancel, or when the touch leaves. The
 * default pair is opaque white and mid grey; the second constructor sets both.
 */
package com.norratia.android.ui.adapter;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

public final class ColorTouchListener implements View.OnTouchListener {
    private int normalColor = 0xFFFFFFFF;
    private int highlightColor = 0xFF888888;
    
    public ColorTouchListener() {}
    
    public ColorTouchListener(int normalColor, int highlightColor) {
        this.normalColor = normalColor;
        this.highlightColor = highlightColor;
    }

    /**
     * Replaces the background with a solid colour, so any drawable background the view had is gone
     * after the first touch.
     */
    private void resetBackground(View view) {
        view.setBackgroundColor(normalColor);
    }
    
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        
        if (x < 0 || x > v.getWidth() || y < 0 || y > v.getHeight()) {
            resetBackground(v);
        } else {
            switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                resetBackground(v);
                break;
            default:
                v.setBackgroundColor(highlightColor);
                break;
            }
        }
        
        // Returning false leaves the event for the view's own click handling.
        return false;
    }
}
