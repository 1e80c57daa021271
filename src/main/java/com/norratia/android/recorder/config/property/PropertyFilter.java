package com.norratia.android.recorder.config.property;

import com.a.a.ag;

public class PropertyFilter
{
    public PropertyType type;
    public FilterOperator operator;
    public Object value;
    public String key;

    public PropertyFilter()
    {
        type = PropertyType.STRING;
        operator = FilterOperator.EQ;
    }

    public static ag typeAdapter()
    {
        return new PropertyFilterAdapter();
    }
}
