/*
 * Uses the same paging shape as GalleryPage, but without a total.
 */
package com.norratia.android.backend.data.models;

import com.norratia.android.recorder.config.PostData;

import java.util.List;

/**
 * A page of notifications.
 */
public class PostPage {
    public String cursor;
    public List<PostData> items;
}
