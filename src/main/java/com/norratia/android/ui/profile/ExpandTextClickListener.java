/*
 * Toggles a tapped text view between two lines ending in an ellipsis and its full text; any
 * max-lines value other than 2 collapses it back to two lines.
 */
package com.norratia.android.ui.profile;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

final class ExpandTextClickListener implements View.OnClickListener {
	@Override
	public final void onClick(View view) {
		TextView textView = (TextView)view;
		if (textView.getMaxLines() == 2) {
			textView.setMaxLines(Integer.MAX_VALUE);
			textView.setEllipsize(null);
		} else {
			textView.setMaxLines(2);
			textView.setEllipsize(TextUtils.TruncateAt.END);
		}
	}
}
