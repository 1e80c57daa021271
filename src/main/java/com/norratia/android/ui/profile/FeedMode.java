/*
 * Selects which list VideoFeedFragment shows: its video grid or recommended users.
 */
package com.norratia.android.ui.profile;

enum FeedMode {
    VIDEOS,
    RECOMMENDED
}
