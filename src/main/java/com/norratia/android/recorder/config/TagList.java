/*
 * Pairs a name with an untyped tag list that starts empty.
 */
package com.norratia.android.recorder.config;

import java.util.ArrayList;
import java.util.List;

public class TagList
{
    public String name;
    public List tags;

    public TagList()
    {
        tags = new ArrayList();
    }
}
