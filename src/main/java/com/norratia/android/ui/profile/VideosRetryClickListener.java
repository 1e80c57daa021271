/*
 * Retries the feed list load of a VideosTabFragment when clicked, hiding its error view again.
 */
package com.norratia.android.ui.profile;

import android.view.View;

final class VideosRetryClickListener implements View.OnClickListener {

	private VideosTabFragment fragment;

	VideosRetryClickListener(VideosTabFragment fragment) {
        super();
		this.fragment = fragment;
    }

	@Override
	public final void onClick(View view) {
		fragment.loadVideoFeeds();
	}

}
