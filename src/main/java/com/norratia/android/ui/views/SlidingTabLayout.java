/*
 * Builds one TextView tab per page of the ViewPager's adapter inside a horizontal LinearLayout
 * that this view scrolls. setViewPager rebuilds the tabs and installs a PageListener on the pager.
 * Later page changes, whether from a swipe or a tab tap, then restyle the tabs through
 * markSelected and are forwarded to the strip hider. The text size may be set before or after
 * setViewPager, because it is applied both to existing tabs and to tabs built later.
 */
package com.norratia.android.ui.views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.media.MediaUtils;

/**
 * A scrolling strip with one tab per page of a ViewPager, titled by the adapter's page titles. A
 * tap selects the page and tells the OnTabSelectedListener; the selected tab takes the active
 * colour. Page changes are passed on to the tab strip hider.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    private final LinearLayout strip;
    private ViewPager pager;
    private OnTabSelectedListener tabListener;
    /**
     * Receives every page event the PageListener gets; may be null.
     */
    private ViewPager.OnPageChangeListener stripHider;
    /**
     * Zero until set, which leaves new tabs at the TextView default size.
     */
    private int textSize;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        strip = new LinearLayout(context);
        // With fillViewport, a strip narrower than this view is stretched to its width, and the
        // tabs' weights share out the extra space.
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        tabListener = listener;
    }

    /** The tabs' text size in pixels. */
    public void setTabItemTextSize(int px) {
        textSize = px;
        // Every child of the strip is a TextView, because only setViewPager adds to it.
        for (int i = 0; i < strip.getChildCount(); i++) {
            ((TextView) strip.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        }
    }

    public void setTabStripHider(ViewPager.OnPageChangeListener hider) {
        stripHider = hider;
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        strip.removeAllViews();
        // This replaces any page change listener already set on the pager.
        pager.setOnPageChangeListener(new PageListener());
        PagerAdapter adapter = pager.getAdapter();
        // A pager without an adapter gives an empty strip.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            int pad = MediaUtils.dpToPixels(12, getContext());
            tab.setPadding(pad, 0, pad, 0);
            if (textSize > 0) {
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            tab.setOnClickListener(new TabClickListener(i));
            strip.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f));
        }
        // The tab for the pager's current page is styled at once, because no page-selected event
        // fires for it.
        markSelected(pager.getCurrentItem());
    }

    void markSelected(int position) {
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView tab = (TextView) strip.getChildAt(i);
            tab.setSelected(i == position);
            // The selected tab takes the colour resource looked up by name, and the others take a
            // fixed colour.
            tab.setTextColor(i == position ? MediaUtils.getColorResource("norratiaButtonActive") : 0xFF555555);
        }
        View tab = strip.getChildAt(position);
        if (tab != null) {
            // Scrolls so the tab is centred: for example, a 100 px tab at left 500 in a 300 px
            // wide view scrolls to 500 - (300-100)/2 = 400. A position with no tab skips the
            // scroll.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    private final class TabClickListener implements View.OnClickListener {
        private final int position;

        TabClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Told first, so the listener can tell a tap on the tab already shown.
            if (tabListener != null) {
                tabListener.onTabSelected(position);
            }
            pager.setCurrentItem(position);
        }
    }

    private final class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {
            if (stripHider != null) stripHider.onPageScrolled(position, offset, offsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            markSelected(position);
            if (stripHider != null) stripHider.onPageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (stripHider != null) stripHider.onPageScrollStateChanged(state);
        }
    }
}
