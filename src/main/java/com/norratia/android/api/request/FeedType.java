/*
 * Feed kinds whose constant names are sent verbatim as the feed_type query value.
 */
package com.norratia.android.api.request;

public enum FeedType {
    FEATURED,
    MOST_VIEWED,
    TRENDING,
    RECENT,
    CUSTOM;
}
