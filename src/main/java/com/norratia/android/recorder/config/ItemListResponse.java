/*
 * Holds one page of comments parsed from a server reply, plus the cursor for requesting the
 * following page.
 */
package com.norratia.android.recorder.config;

import java.util.List;

/**
 * A page of comments: the cursor of the next page, the total count and this page's comments.
 */
public class ItemListResponse {
    public String cursor;
    public int count;
    public List<com.norratia.android.data.api.model.Comment> entries;
}
