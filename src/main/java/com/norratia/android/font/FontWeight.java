/*
 * Pairs each text weight with the Typeface style constant that FontLoader passes to
 * Typeface.create.
 */
package com.norratia.android.font;

import android.graphics.Typeface;

/** The weights the SDK's screens draw their text in. */
public enum FontWeight {
    REGULAR(Typeface.NORMAL),
    SEMIBOLD(Typeface.BOLD);

    final int style;

    FontWeight(int style) {
        this.style = style;
    }
}
