/*
 * Closes the whole host activity of a SearchFragment when clicked; SearchFragment attaches it to
 * the close button in header mode.
 */
package com.norratia.android.ui.profile;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	private SearchFragment fragment;

	BackClickListener(SearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		fragment.getHostActivity().finish();
	}
}
