/*
 * Public-field holder for a video reply. The uploader appears twice, once as a nested User and
 * once as a plain username string. The thumbnail address sits one level down, inside a nested
 * Thumbnail object.
 */
package com.norratia.android.recorder.config;

/**
 * A video on the server; thumbnail.url and videoUrl are where its files are served.
 */
public class Video {
    public String id;
    public String title;
    public String description;
    public User user;
    public String username;
    public long uploadTime;
    public boolean isPrivate;
    public boolean hasVoiceOverlay;
    public boolean isFeatured;
    public double duration;
    public int viewCount;
    public int commentCount;
    public int likeCount;
    public boolean isLiked;
    public Thumbnail thumbnail;
    public String videoUrl;

    public static class Thumbnail {
        public String url;
    }
}
