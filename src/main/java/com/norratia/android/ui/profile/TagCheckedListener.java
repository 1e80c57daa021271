/*
 * Keeps SearchFragment.selectedTags in step with a tag toggle button and starts a new search
 * whenever the set actually changes.
 */
package com.norratia.android.ui.profile;

import android.widget.CompoundButton;

final class TagCheckedListener implements CompoundButton.OnCheckedChangeListener {
	private SearchFragment fragment;

	TagCheckedListener(SearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Set.add and remove return false when nothing changed, so a duplicate add or the removal
        // of an absent tag starts no search.
        if (checked ? this.fragment.selectedTags.add((String)compoundButton.getText()) : this.fragment.selectedTags.remove((String)compoundButton.getText())) {
            this.fragment.startSearch();
        }
    }

}
