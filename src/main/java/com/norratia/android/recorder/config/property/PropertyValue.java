package com.norratia.android.recorder.config.property;

import com.google.gson.TypeAdapter;

import java.util.List;

public class PropertyValue
{
    public PropertyType type;
    public int count;
    public String field;
    public List entries;

    /**
     * Defaults to STRING with count zero; field and entries start null.
     */
    public PropertyValue()
    {
        type = PropertyType.STRING;
        count = 0;
    }

    public static TypeAdapter typeAdapter()
    {
        return new PropertyValueAdapter();
    }
}
