/*
 * Slides a header view with list scrolling, keeping its translationY between 0 (shown) and
 * -maxOffset (hidden). onScroll follows one anchor row and shifts the header by that row's
 * movement since the last callback. When scrolling stops, settle snaps the header fully shown or
 * hidden, and ViewPager paging shows it.
 */
package com.norratia.android.ui.adapter;

import android.support.v4.view.ViewPager;

import android.view.View;
import android.widget.AbsListView;

public final class ScrollHeaderController implements ViewPager.OnPageChangeListener, AbsListView.OnScrollListener {
    private int firstVisiblePosition = -1;
    private int firstChildTop = 0;
    private int anchorTop = 0;
    private int anchorPosition = 0;
    private View anchorView = null;
    private View headerView;
    private int maxOffset;

    public ScrollHeaderController(View header, int max_offset) {
        super();
        headerView = header;
        maxOffset = max_offset;
    }

    public final void setHeaderView(View header) {
        headerView = header;
    }

    public final void setMaxOffset(int max_offset) {
        maxOffset = max_offset;
    }

    public final void show() {
        headerView.setTranslationY(0);
    }

    public final void hide() {
        headerView.setTranslationY(-maxOffset);
    }

    public final void settle() {
        // Example: maxOffset 100 and translation -60 give 60 > 50, so it hides; at -50 it shows.
        if (Math.abs(headerView.getTranslationY()) > ((float)maxOffset / 2f)) {
            hide();
        } else {
            show();
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {}

    @Override
    public final void onPageScrolled(int position, float offset, int offset_pixels) {
        show();
    }

    @Override
    public final void onPageSelected(int position) {}

    @Override
    public final void onScroll(AbsListView view, int firstItem, int visibleItemCount, int totalItemCount) {
        if (view.getChildCount() > 0) {
            firstVisiblePosition = firstItem;
            firstChildTop = view.getChildAt(0).getTop();
        } else {
            firstVisiblePosition = -1;
            firstChildTop = 0;
        }

        if (anchorView == null) {
            if (view.getChildCount() > 0) {
                // The middle child becomes the anchor, and its top and adapter position are kept
                // to measure later movement.
                anchorView = view.getChildAt(view.getChildCount() / 2);
                anchorTop = anchorView.getTop();
                anchorPosition = view.getPositionForView(anchorView);
            }
        } else {
            // The anchor is dropped once it is detached or recycled to another position, and a new
            // one is picked on the next scroll.
            boolean view_is_valid = anchorView.getParent() == view && view.getPositionForView(anchorView) == anchorPosition;

            if (view_is_valid) {
                int new_top = anchorView.getTop();

                // Example: translation -20 with the anchor top moving from 300 to 280 gives -40
                // before clamping.
                float new_offset = headerView.getTranslationY() + (new_top - anchorTop);
                if (firstVisiblePosition == 0) {
                    // While the first row is visible, the offset may not go below that row's top,
                    // so the header hides no further than the list has scrolled.
                    new_offset = Math.max(new_offset, (float)firstChildTop);
                }
                new_offset = Math.min(new_offset, 0);
                new_offset = Math.max(new_offset, (float)-maxOffset);

                headerView.setTranslationY(new_offset);
                anchorTop = new_top;
            } else {
                anchorView = null;
            }
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scroll_state) {
        // Settling is skipped while the first row is visible, leaving the header where onScroll
        // clamped it.
        if (scroll_state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && firstVisiblePosition != 0) {
            settle();
        }
    }
}
