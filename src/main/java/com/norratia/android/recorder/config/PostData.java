package com.norratia.android.recorder.config;

import java.util.ArrayList;
import java.util.List;

public class PostData
{
    public String id;
    public User user;
    public String text;
    public ShareParams action;
    public String body;
    public String thumbnailUrl;
    public boolean read;
    public List<com.norratia.android.data.api.model.BoldRange> boldRanges;
    public boolean isPrivate;
    public List tags;
    public long timestamp;

    /**
     * text starts empty rather than null and tags as an empty list; other references start null
     * and timestamp at zero; boldRanges starts as an empty list.
     */
    public PostData()
    {
        text = "";
        isPrivate = false;
        tags = new ArrayList();
        boldRanges = new ArrayList();
    }
}
