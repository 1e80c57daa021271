/*
 * Holds one feed and its type for a tab of the videos section; the constructor replaces both
 * defaults.
 */
package com.norratia.android.ui.profile;

import app.util.media.MediaUtils;
import com.norratia.android.api.request.FeedType;
import com.norratia.android.api.response.model.Feed;

final class VideosTab {

	public FeedType type = FeedType.RECENT;
	public Feed feed = new Feed(MediaUtils.getStringResource("norratiaRecent"), null, null);

	public VideosTab(FeedType type, Feed feed) {
        super();
		this.type = type;
		this.feed = feed;
	}

}
