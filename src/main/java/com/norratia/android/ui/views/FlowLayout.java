/*
 * A ViewGroup that places visible children left to right and wraps to a new row when the next
 * child would pass the width. onMeasure measures each child, works out the total height and stores
 * a row step in lineHeight. onLayout repeats the same walk and steps down by that stored value at
 * every wrap, so it relies on onMeasure having run first. Spacing comes from each child's
 * FlowLayoutParams.
 */
package com.norratia.android.ui.views;

import app.util.media.MediaUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FlowLayout extends ViewGroup {
    /**
     * Written by onMeasure and read by onLayout. It holds the tallest measured child, plus
     * verticalSpacing for children measured after the first wrap.
     */
    private int lineHeight;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Children must carry FlowLayoutParams, because onLayout and onMeasure cast to it. Other
     * params, and those of children inflated from XML, are replaced by the default ones.
     */
    @Override protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof FlowLayoutParams;
    }

    /**
     * Both generateLayoutParams overloads return this too, so every child gets 8 dp of horizontal
     * and vertical spacing, converted to pixels.
     */
    @Override public LayoutParams generateDefaultLayoutParams() {
        int dim = MediaUtils.dpToPixels(8, getContext());
        return new FlowLayoutParams(dim, dim);
    }

    @Override public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return generateDefaultLayoutParams();
    }

    @Override protected LayoutParams generateLayoutParams(LayoutParams p) {
        return generateDefaultLayoutParams();
    }

    @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final int width = right - left;
        int xPos = getPaddingLeft();
        int yPos = getPaddingTop();

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                FlowLayoutParams lp = (FlowLayoutParams) child.getLayoutParams();

                // A child that would end past the width starts a new row at the left padding,
                // lineHeight lower.
                if (xPos + childWidth > width) {
                    xPos = getPaddingLeft();
                    yPos += lineHeight;
                }

                child.layout(xPos, yPos, xPos + childWidth, yPos + childHeight);
                // This child's horizontalSpacing comes before the next child and counts in that
                // child's wrap test.
                xPos += childWidth + lp.horizontalSpacing;
            }
        }
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop()
            - getPaddingBottom();
        int childCount = getChildCount();
        int count = 0;
        int xPos = getPaddingLeft();
        int yPos = getPaddingTop();
        int childHeight;
        boolean firstInLine = true;
        // Children get the available height as an upper bound under AT_MOST, and no bound under
        // any other mode, EXACTLY included.
        childHeight =
            MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? MeasureSpec
                .makeMeasureSpec(height, MeasureSpec.AT_MOST) : MeasureSpec.makeMeasureSpec(
                0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                FlowLayoutParams lp = (FlowLayoutParams) child.getLayoutParams();
                // Each child may be at most as wide as the space inside the padding.
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                    childHeight);
                int childWidth = child.getMeasuredWidth();
                int childHeightMeasured = child.getMeasuredHeight();
                // count is never reset per row, so it ends as the tallest height over all
                // children. firstInLine turns false at the first wrap, and the wrapping child is
                // measured before that. Example: heights 40, 50 and 30, spacing 8, and a wrap
                // before the third give max(40, 50, 30 + 0) = 50.
                count =
                    Math.max(count, childHeightMeasured + (firstInLine ? 0 : lp.verticalSpacing));
                if (xPos + childWidth > width) {
                    xPos = getPaddingLeft();
                    yPos += count;
                    firstInLine = false;
                }
                xPos += childWidth + lp.horizontalSpacing;
            }
        }
        lineHeight = count;
        // The measured width is always the full width offered, whatever the mode or the children's
        // widths.
        int bestWidth = width + getPaddingLeft() + getPaddingRight();
        int bestHeight;
        // UNSPECIFIED uses the content height. AT_MOST uses the content height, capped at the
        // available height. EXACTLY uses the given height. Each takes in the padding.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // yPos is the top of the last row, so adding count gives the bottom of the content.
            bestHeight = yPos + count + getPaddingBottom();
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST
            && yPos + count < height + getPaddingTop()) {
            bestHeight = yPos + count + getPaddingBottom();
        } else {
            bestHeight = height + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(bestWidth, bestHeight);
    }

    /** A child's spacing: horizontalSpacing after it in its row, verticalSpacing above a wrapped row. */
    public static class FlowLayoutParams extends ViewGroup.LayoutParams {
        public final int horizontalSpacing;
        public final int verticalSpacing;

        public FlowLayoutParams(int horizontalSpacing, int verticalSpacing) {
            // Both sizes are WRAP_CONTENT. onMeasure measures each child with its own AT_MOST spec
            // and never reads them.
            super(WRAP_CONTENT, WRAP_CONTENT);
            this.horizontalSpacing = horizontalSpacing;
            this.verticalSpacing = verticalSpacing;
        }
    }
}
