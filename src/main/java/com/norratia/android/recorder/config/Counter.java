/*
 * Holds one mutable int count that starts at zero.
 */
package com.norratia.android.recorder.config;

public class Counter
{
    public int count;

    public Counter()
    {
        count = 0;
    }
}
