/*
 * Reply holder that lists properties as PropertyFilter entries and has no paging fields.
 */
package com.norratia.android.recorder.config;

import com.norratia.android.recorder.config.property.PropertyFilter;

import java.util.List;

/**
 * A video's properties, such as its tags, one filter (type, key, value) each.
 */
public class SearchResponse {
    public List<PropertyFilter> results;
}
