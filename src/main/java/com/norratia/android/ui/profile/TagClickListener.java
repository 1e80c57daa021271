/*
 * Opens a tag search: the tapped view's text becomes the query of a new SearchFragment shown in
 * the player fragment's host activity. The view must be a TextView for the cast to work.
 */
package com.norratia.android.ui.profile;

import android.view.View;
import android.widget.TextView;

import com.norratia.android.ui.web.WebPageHelper;

final class TagClickListener implements View.OnClickListener {
    private VideoPlayerFragment fragment;

	TagClickListener(VideoPlayerFragment videoPlayerFragment) {
		super();
        this.fragment = videoPlayerFragment;
	}

	@Override
	public final void onClick(View view) {
		SearchFragment activeSearchFragment = new SearchFragment(((TextView)view).getText().toString());
		WebPageHelper.showFragment(fragment.getHostActivity(), activeSearchFragment);
	}
}
