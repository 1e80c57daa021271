/*
 * Wraps a generic list of items that starts empty rather than null.
 */
package com.norratia.android.recorder.config;

import java.util.ArrayList;
import java.util.List;

public class ItemContainer<T>
{
    public List<T> items;

    public ItemContainer()
    {
        items = new ArrayList<T>();
    }
}
