/*
 * Request body for reserving a video before upload. All its fields are public and start as null;
 * meta is a raw List.
 */
package com.norratia.android.recorder.config;

import java.util.List;

/**
 * The body of a video reservation: its title, tags, metadata, description and the file's MD5.
 */
public class ReserveVideoBody {
    public String crTitle;
    public List<String> tags;
    public List meta;
    public String description;
    public String md5Digest;
}
