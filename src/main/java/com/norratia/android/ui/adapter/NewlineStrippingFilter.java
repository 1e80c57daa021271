/*
 * Input filter that turns every newline typed or pasted into a space, so "a\nb" becomes "a b". It
 * returns null to accept input without newlines unchanged; a replaced string is plain text, so any
 * spans in the source are dropped.
 */
package com.norratia.android.ui.adapter;

import android.text.InputFilter;
import android.text.Spanned;

public final class NewlineStrippingFilter implements InputFilter {

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return (source.toString().contains("\n")) ? source.toString().replaceAll("\n", " ") : null;
    }
}
