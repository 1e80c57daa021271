/*
 * Maps the localized sort labels for trending, most popular and most liked to their
 * NorratiaSortModel values, so SortSelectedListener can turn the chosen label back into a sort
 * order.
 */
package com.norratia.android.ui.profile;

import app.util.media.MediaUtils;

import com.norratia.android.NorratiaSortModel;

import java.util.HashMap;

final class SortModelMap extends HashMap {

	SortModelMap() {
		put(MediaUtils.getStringResource("norratiaTrendingNow"), NorratiaSortModel.TRENDING);
		put(MediaUtils.getStringResource("norratiaMostPopular"), NorratiaSortModel.POPULAR);
		put(MediaUtils.getStringResource("norratiaMostLiked"), NorratiaSortModel.LIKES);
	}

}
