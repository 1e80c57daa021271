/*
 * A text span that sets one typeface on the paint both when its text is measured and when it is
 * drawn. Doing both keeps the laid-out widths matching the glyphs that are actually drawn.
 */
package com.norratia.android.ui.web;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/** Draws its range of text in the given (bold) typeface. */
public final class BoldTypefaceSpan extends MetricAffectingSpan {
    private final Typeface typeface;

    public BoldTypefaceSpan(Typeface typeface) {
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setTypeface(typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.setTypeface(typeface);
    }
}
