/*
 * A ViewPager whose touch paging is off unless the allowPageSwipe styleable attribute is true.
 * When it is off, both touch hooks return false, so swipes neither move the pages nor are taken
 * from child views.
 */
package com.norratia.android.ui.views;

import app.util.media.MediaUtils;
import android.support.v4.view.ViewPager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {
    /**
     * Defaults to false, so a pager built from code with no attributes never swipes.
     */
    private boolean swipeEnabled = false;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The styleable array is looked up by name at run time. When it is empty, the attribute
        // read is skipped and swiping stays off.
        int[] styleable = MediaUtils.getStyleableArray("CustomViewPager");
        if (styleable.length > 0) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, styleable, 0, 0);
            try {
                swipeEnabled = typedArray.getBoolean(MediaUtils.getStyleableAttrId("CustomViewPager", "allowPageSwipe"), false);
            } finally {
                // Recycling in finally returns the TypedArray even if the read throws.
                typedArray.recycle();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false here leaves every touch to the child views.
        if (!swipeEnabled) {
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnabled)
            return false;
        else
            return super.onTouchEvent(event);
    }
}
