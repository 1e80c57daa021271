/*
 * Holds a recording's folder, clip count and duration, and derives the clip and output paths from
 * the folder.
 */
package com.norratia.android.core;

import java.io.File;

/**
 * A recording being finished: the recorder wrote clipCount clips into the recording's folder,
 * which MediaUtils.mergeClips joins into the folder's video file (Video.VIDEO_FILE).
 */
public class VideoRecording {
    public final String directoryPath;
    public int clipCount;
    /** The duration of the recording, in microseconds. */
    public long duration;

    public VideoRecording(String directoryPath, int clipCount, long duration) {
        this.directoryPath = directoryPath;
        this.clipCount = clipCount;
        this.duration = duration;
    }

    public String getClipPath(int index) {
        // Clip files are named by index: index 0 in folder rec gives rec/clip0.mp4.
        return new File(directoryPath, "clip" + index + ".mp4").getPath();
    }

    public File getOutputFile() {
        return new File(directoryPath, Video.VIDEO_FILE);
    }

    /**
     * Returns the same file as getOutputFile, the folder's video file.
     */
    public File getMergeTarget() {
        return getOutputFile();
    }
}
