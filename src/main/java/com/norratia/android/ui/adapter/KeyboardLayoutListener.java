package com.norratia.android.ui.adapter;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import app.util.media.MediaUtils;

/**
 * Shifts the content view vertically when the window's visible height changes, as when the
 * keyboard shows or hides.
 */
public final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private View contentView;
    private int visibleHeight;
    private Object layoutParams;

    public KeyboardLayoutListener(View contentView) {
        this.contentView = contentView;
        // Baseline height that each later layout pass is compared against.
        visibleHeight = measureVisibleHeight();
    }
    
    private int measureVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }

    @Override
    public final void onGlobalLayout() {
        // Nothing happens until the view has layout params.
        if (layoutParams == null) {
            layoutParams = contentView.getLayoutParams();
        }
        
        if (layoutParams != null) {
            int newVisibleHeight = measureVisibleHeight();
            if (newVisibleHeight != visibleHeight) {
                final int height = contentView.getRootView().getHeight();
                final View mainSearchLayout = contentView.getRootView().findViewById(MediaUtils.getResourceId("id", "norratia_main"));
                if (mainSearchLayout != null) {
                    final int existingOffset = mainSearchLayout.getBottom();

                    // Example: root 1920, visible 1200, so offset is 720. With norratia_main's
                    // bottom at 1500, the translation is -720 + 1920 - 1500 = -300. When the
                    // keyboard hides, offset is 0 and the translation returns to 0.
                    int offset = height - newVisibleHeight;
                    if (offset > 0) { // keyboard is visible, aka shown
                        contentView.setTranslationY(-offset + height - existingOffset);
                    } else { // keyboard is hidden, going away
                        contentView.setTranslationY(-offset);
                    }
                    // The baseline moves only when norratia_main was found. Otherwise the change is
                    // checked again on the next layout.
                    visibleHeight = newVisibleHeight;
                }
            }
        }
    }
}
