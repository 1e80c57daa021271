/*
 * Holds the grid's inflated side margins and vertical spacing so VIDEOS mode can restore them.
 */
package com.norratia.android.ui.profile;

final class ListMargins {
    public int leftMargin;
    public int rightMargin;
    public int verticalSpacing;

    ListMargins() {

    }
}
