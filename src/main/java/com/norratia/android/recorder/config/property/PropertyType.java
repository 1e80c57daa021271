/*
 * Lists the three value types that filters and property values support.
 */
package com.norratia.android.recorder.config.property;

public enum PropertyType
{
    STRING, DOUBLE, INTEGER;
}
