/*
 * One page of server videos, with public fields filled by the response parser.
 */
package com.norratia.android.backend.data.models;

import com.norratia.android.recorder.config.Video;

import java.util.List;

/**
 * A page of videos: the next page's cursor, the total and this page's videos.
 */
public class GalleryPage {
    public String cursor;
    public int total;
    public List<Video> items;
}
