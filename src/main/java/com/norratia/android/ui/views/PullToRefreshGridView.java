/*
 * A grid with a header row whose bar widens as the list is pulled down from its top. Both touch
 * hooks pass events to handlePullTouch, a state machine on pullState. IDLE turns to PULLING on a
 * downward move with the first item at the top. PULLING sizes the bar and turns to RESETTING on
 * release or on a pull past maxPullDistance. RESETTING starts a ResetAnimationTask, and
 * handlePullTouch never leaves that state itself. The listener hears onPull only when the pull
 * passes the maximum.
 */
package com.norratia.android.ui.views;

import app.util.media.MediaUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norratia.android.ui.adapter.KeyboardLayoutListener;

public class PullToRefreshGridView extends ScrollableGridView {
    private KeyboardLayoutListener layoutListener;

    private LinearLayout headerLayout;
    private ImageView pullBar;
    private ResetAnimationTask refreshTask;
    private boolean refreshEnabled = true;
    /**
     * Float.MAX_VALUE marks no recorded touch. It makes ev.getY() - lastTouchY negative, so the
     * IDLE check fails until a down event records a real Y.
     */
    private float pullStartY = Float.MAX_VALUE;
    private float lastTouchY = Float.MAX_VALUE;
    private PullToRefreshListener pullListener;

    int maxPullDistance = MediaUtils.getDimenResource("norratiaRefreshMaxOverscroll");
    PullState pullState = PullState.IDLE;

    public PullToRefreshGridView(Context context) {
        super(context);
        initHeader(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeader(context);
    }

    private void updatePullBar(int dist) {
        final int max = headerLayout.getWidth();
        final ViewGroup.LayoutParams params = pullBar.getLayoutParams();
        // Maps the pull onto the header width. With a 1000 px header and a 200 px maximum, a 50 px
        // pull gives 250 px.
        int scaledDistance = (int) (max / (float) maxPullDistance * dist);

        // A width of at most a tenth of the header is shown as 0, so a small pull draws nothing.
        // With a 1000 px header, 100 px becomes 0 and 101 px is kept.
        final int actualDistance =
            (scaledDistance > 0) && (max / scaledDistance >= 10) ? 0 : scaledDistance;
        params.width = actualDistance;
        pullBar.setLayoutParams(params);
    }

    private void initHeader(Context context) {
        headerLayout =
            (LinearLayout) ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                MediaUtils.getResourceId("layout", "z_norratia_header_pull"), null,
                false);
        pullBar =
            (ImageView) this.headerLayout.findViewById(MediaUtils.getResourceId("id",
                "bar"));
        this.addHeaderView(headerLayout);
        updatePullBar(0);
    }

    static void applyPullDistance(PullToRefreshGridView view, int dist) {
        view.updatePullBar(dist);
    }

    private boolean handlePullTouch(MotionEvent ev) {
        boolean handled = false;
        // Every touch that reaches this handler hides the soft keyboard, in any state.
        MediaUtils.hideKeyboard(getContext(), this);
        switch (pullState) {
            case IDLE:
                // The pull starts only when the first item is at the top (at most 1 px above the
                // edge), the finger has moved down since the last down event, and refresh is
                // enabled. The starting event is not marked handled.
                if ((getFirstVisiblePosition() == 0) && (getChildAt(0).getTop() >= -1)
                    && ((ev.getY() - lastTouchY) > 0) && refreshEnabled) {
                    pullStartY = ev.getY();
                    pullState = PullState.PULLING;
                }
                break;

            case PULLING: {

                // Releasing mid-pull also starts the reset, but does not notify the listener.
                if ((ev.getAction() == MotionEvent.ACTION_UP)
                    || (ev.getAction() == MotionEvent.ACTION_CANCEL)) {
                    startRefresh();
                } else {
                    int dist = (int) (ev.getY() - pullStartY);
                    // Passing the maximum ends the pull at once. With maxPullDistance 200, a
                    // finger 201 px below pullStartY starts the reset and calls onPull.
                    if (dist > maxPullDistance) {
                        startRefresh();
                        if (pullListener != null) {
                            pullListener.onPull(this);
                        }
                    } else if (dist <= 0) {
                        updatePullBar(0);
                        pullState = PullState.IDLE;
                    } else {
                        updatePullBar(dist);
                    }
                }
                handled = true;
                break;
            }
            case RESETTING:
                handled = true;
                break;
            default:
                break;
        }

        // lastTouchY records only down events and is cleared on up, so the IDLE check compares
        // against where the finger went down.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            lastTouchY = Float.MAX_VALUE;
        }

        return handled;
    }

    private void startRefresh() {
        pullState = PullState.RESETTING;
        // A previous reset task is cancelled before the new one starts from the header's current
        // height.
        if (refreshTask != null) {
            refreshTask.cancel(true);
        }
        refreshTask = new ResetAnimationTask(this, headerLayout.getHeight());
        refreshTask.execute();
    }

    public void installLayoutListener() {
        // Installed at most once; below Honeycomb no listener is added.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) && (layoutListener == null)) {
            layoutListener = new KeyboardLayoutListener(this);
            getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The pull logic sees every intercepted event, but the grid's own interception decides the
        // result.
        handlePullTouch(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override public boolean onTouchEvent(MotionEvent ev) {
        if (!handlePullTouch(ev)) {
            return super.onTouchEvent(ev);
        } else {
            return true;
        }
    }

    public void setMaxPullDistance(int maxPullDistance) {
        this.maxPullDistance = maxPullDistance;
    }

    public void setPullBarTopMargin(int marginPx) {
        LinearLayout.LayoutParams params =
            (android.widget.LinearLayout.LayoutParams) pullBar.getLayoutParams();
        params.topMargin = marginPx;
        pullBar.setLayoutParams(params);
    }

    public void setPullToRefreshListener(PullToRefreshListener listener) {
        this.pullListener = listener;
    }

    public void setRefreshable(boolean value) {
        refreshEnabled = value;
    }
}
