package com.norratia.android.ui.profile;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * Clears focus from both text inputs when a touch starts outside both of them.
 */
final class TouchOutsideListener implements View.OnTouchListener {
    private ShareFragment fragment;
    
    TouchOutsideListener (ShareFragment fragment) {
        this.fragment = fragment;
    }
    
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch (View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (fragment.titleEdit.isFocused() || fragment.descriptionEdit.isFocused()) {
                Rect outRect = new Rect();
                Rect outRect2 = new Rect();
                fragment.titleEdit.getGlobalVisibleRect(outRect);
                fragment.descriptionEdit.getGlobalVisibleRect(outRect2);
                // Raw screen coordinates are compared against each input's global visible
                // rectangle.
                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())
                        && !outRect2.contains((int) event.getRawX(),
                                              (int) event.getRawY())) {
                    fragment.titleEdit.clearFocus();
                    fragment.descriptionEdit.clearFocus();
                }
            }
        }
        
        // Returns false so the touch still reaches the views underneath.
        return false;
    }
}
