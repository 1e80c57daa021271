/*
 * Changes SearchFragment's sort order when the spinner selection changes. It looks up the selected
 * row's text in sortOptions and starts a new search when the result is a different sort model.
 */
package com.norratia.android.ui.profile;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.norratia.android.NorratiaSortModel;

final class SortSelectedListener implements AdapterView.OnItemSelectedListener {
	private SearchFragment fragment;

	SortSelectedListener(SearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
		if (view != null) {
			NorratiaSortModel selection = (NorratiaSortModel)fragment.sortOptions.get(((TextView)view).getText());
			// Text missing from the map gives null and is ignored. Picking the active sort again,
			// as when onCreateView selects sortModel.ordinal(), starts no search.
			if (selection != null && selection != fragment.sortModel) {
				fragment.sortModel = selection;
				fragment.startSearch();
			}
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> adapterView) {
	}
}
