/*
 * Public fields filled from the server: the comment's id, text, time, author and source name.
 */
package com.norratia.android.data.api.model;

import com.norratia.android.recorder.config.User;

/**
 * A comment on a video; timestamp is in milliseconds.
 */
public class Comment {
    public String id;
    public String text;
    public long timestamp;
    public User user;
    public String sourceName;
}
