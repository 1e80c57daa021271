/*
 * Pairs one property value with its integer count.
 */
package com.norratia.android.recorder.config.property;

public class PropertyEntry
{
    public Object value;
    public int count;

    public PropertyEntry(Object obj, int i)
    {
        value = obj;
        count = i;
    }
}
