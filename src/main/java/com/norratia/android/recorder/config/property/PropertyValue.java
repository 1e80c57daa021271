package com.norratia.android.recorder.config.property;

import com.a.a.ag;

import java.util.List;

public class PropertyValue
{
    public PropertyType type;
    public int size;
    public String key;
    public List values;

    /**
     * Defaults to STRING with size zero; key and values start null.
     */
    public PropertyValue()
    {
        type = PropertyType.STRING;
        size = 0;
    }

    public static ag typeAdapter()
    {
        return new PropertyValueAdapter();
    }
}
