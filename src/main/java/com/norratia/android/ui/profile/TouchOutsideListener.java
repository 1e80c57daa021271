/*
 * Clears focus from the title and description inputs when a touch starts outside both of them
 * while either one is focused. It compares the touch's raw coordinates with each input's global
 * visible rectangle.
 */
package com.norratia.android.ui.profile;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

final class TouchOutsideListener implements View.OnTouchListener {
    private ShareFragment fragment;
    
    TouchOutsideListener (ShareFragment fragment) {
        this.fragment = fragment;
    }
    
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch (View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Rectangles are measured only when an input has focus, so most touches skip the
            // checks.
            if (fragment.titleEdit.isFocused() || fragment.descriptionEdit.isFocused()) {
                Rect titleRect = new Rect();
                Rect descriptionRect = new Rect();
                fragment.titleEdit.getGlobalVisibleRect(titleRect);
                fragment.descriptionEdit.getGlobalVisibleRect(descriptionRect);
                if (!titleRect.contains((int) event.getRawX(), (int) event.getRawY())
                        && !descriptionRect.contains((int) event.getRawX(),
                                              (int) event.getRawY())) {
                    fragment.titleEdit.clearFocus();
                    fragment.descriptionEdit.clearFocus();
                }
            }
        }
        
        // Returning false leaves the event unconsumed, so it still goes on to normal touch
        // handling.
        return false;
    }
}
