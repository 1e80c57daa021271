/*
 * Request body for a video search, filled in one step by the constructor, which stores each
 * argument unchanged. Filters use the same PropertyFilter type that SearchResponse returns, so
 * entries from that reply have the right type to be passed back here. Any argument may be null,
 * because the constructor checks none of them.
 */
package com.norratia.android.recorder.config;

import com.norratia.android.NorratiaSortModel;
import com.norratia.android.recorder.config.property.PropertyFilter;
import com.norratia.android.recorder.config.property.PropertyValue;

import java.util.List;

/**
 * The body of a video search: the page token, the query, the sort, the properties to aggregate and
 * the filters.
 */
public class SearchVideosBody {
    public String pageToken;
    public String search;
    public NorratiaSortModel sort;
    public List<PropertyValue> aggregates;
    public List<PropertyFilter> filters;

    public SearchVideosBody(String pageToken, String search, NorratiaSortModel sort,
            List<PropertyValue> aggregates, List<PropertyFilter> filters) {
        this.pageToken = pageToken;
        this.search = search;
        this.sort = sort;
        this.aggregates = aggregates;
        this.filters = filters;
    }
}
