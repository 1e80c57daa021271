/*
 * Describes one filter on a field by an operator and a typed value, defaulting to STRING with EQ;
 * typeAdapter() supplies its Gson adapter.
 */
package com.norratia.android.recorder.config.property;

import com.google.gson.TypeAdapter;

public class PropertyFilter
{
    public PropertyType type;
    public FilterOperator operator;
    public Object value;
    public String field;

    public PropertyFilter()
    {
        type = PropertyType.STRING;
        operator = FilterOperator.EQ;
    }

    public static TypeAdapter typeAdapter()
    {
        return new PropertyFilterAdapter();
    }
}
