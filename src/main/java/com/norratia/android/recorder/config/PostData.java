package com.norratia.android.recorder.config;

import java.util.ArrayList;
import java.util.List;

public class PostData
{
    public String id;
    public User user;
    public String text;
    public ShareParams shareParams;
    public String url;
    public boolean isPrivate;
    public List tags;
    public long createdAt;

    /**
     * text starts empty rather than null and tags as an empty list; other references start null
     * and createdAt at zero.
     */
    public PostData()
    {
        text = "";
        isPrivate = false;
        tags = new ArrayList();
    }
}
