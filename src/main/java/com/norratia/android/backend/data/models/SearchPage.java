/*
 * Search uses pageToken where the other pages use cursor, and filters carries PropertyValue
 * entries alongside the videos.
 */
package com.norratia.android.backend.data.models;

import com.norratia.android.recorder.config.Video;
import com.norratia.android.recorder.config.property.PropertyValue;

import java.util.List;

/**
 * A page of search results with the next page's token and the tag counts to filter by.
 */
public class SearchPage {
    public List<Video> items;
    public String pageToken;
    public List<PropertyValue> filters;
}
