/*
 * Carries just the two source strings, with no logic.
 */
package com.norratia.android.data.replay.model;

/**
 * What the replay screen plays, passed to it as JSON: the recording's video and, when chosen, its
 * voice track.
 */
public class VideoData {
    public String primarySource;
    public String secondarySource;
}
