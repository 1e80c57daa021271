/*
 * Describes a stored recording by its folder. Fixed file names inside the folder give the video,
 * voice and thumbnail paths. The File constructor takes the local id from the folder name and sets
 * ready from whether the video file exists. The other fields start empty and are filled by
 * callers.
 */
package com.norratia.android.core;

import com.norratia.android.NorratiaMetadata;

import java.io.File;
import java.util.List;

/** A recording the SDK keeps in its own folder: the video, an optional voice track, a thumbnail. */
public class Video {
    public static final String VIDEO_FILE = "video.mp4";
    public static final String VOICE_FILE = "voice.mp4";
    public static final String THUMBNAIL_FILE = "thumbnail.jpg";

    public String localId;
    public String directoryPath;
    public boolean ready;
    public boolean uploaded;
    public String title;
    public List<NorratiaMetadata> metadata;
    public double duration;
    public String serverId;

    public Video(String localId, String directoryPath) {
        this.localId = localId;
        this.directoryPath = directoryPath;
    }

    /** The recording in this folder, ready when its video file is there. */
    public Video(File directory) {
        // Example: folder out/42 gives localId 42 and video path out/42/video.mp4; without that
        // file, ready stays false.
        this(directory.getName(), directory.getPath());
        ready = new File(getVideoPath()).exists();
    }

    public String getVideoPath() {
        return new File(directoryPath, VIDEO_FILE).getPath();
    }

    public String getVoicePath() {
        return new File(directoryPath, VOICE_FILE).getPath();
    }

    public String getThumbnailPath() {
        return new File(directoryPath, THUMBNAIL_FILE).getPath();
    }

    public boolean hasVoiceTrack() {
        // Checks the disk on each call, so it reflects the folder's current contents.
        return new File(getVoicePath()).exists();
    }
}
