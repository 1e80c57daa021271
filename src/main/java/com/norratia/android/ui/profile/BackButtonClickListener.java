package com.norratia.android.ui.profile;

import android.view.View;

/**
 * Finishes the activity when the tab bar's back button is clicked.
 */
final class BackButtonClickListener implements View.OnClickListener {

	/**
	 * A reference to the containing tab fragment.
	 */
	private VideoTabsFragment fragment;

	/**
	 * Constructor, to make a copy of the fragment's reference.
	 * @param fragment The fragment to which to apply this listener.
	 */
	BackButtonClickListener(VideoTabsFragment fragment) {
        super();
		this.fragment = fragment;
    }

	@Override
	public final void onClick(View v) {
		// Calls finish() on the fragment's getActivity() result, so the back button closes it whole instead
		// of popping one page.
		fragment.getActivity().finish();
	}

}
