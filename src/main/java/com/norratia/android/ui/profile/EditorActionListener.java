/*
 * Starts a new search from the query field when the keyboard's Done action fires: it copies the
 * typed text into SearchFragment.query, then calls startSearch.
 */
package com.norratia.android.ui.profile;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class EditorActionListener implements TextView.OnEditorActionListener {
	private SearchFragment fragment;

	EditorActionListener(SearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			fragment.query = fragment.queryEdit.getEditableText().toString();
			fragment.startSearch();
		}
		// True is returned for every action, so other IME actions are reported as handled without
		// starting a search.
		return true;
	}
}
