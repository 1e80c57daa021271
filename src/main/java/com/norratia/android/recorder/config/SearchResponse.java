package com.norratia.android.recorder.config;

import com.norratia.android.recorder.config.property.PropertyValue;

import java.util.List;

/**
 * A video's property values, such as its tags.
 */
public class SearchResponse {
    public List<PropertyValue> results;
}
