/*
 * Callbacks for one upload. UploadService calls them in this order: start, video id, per-file
 * start and finish with progress in between, upload finished, done with a success flag, then
 * sharing.
 */
package com.norratia.android;

import java.util.List;

/** Hears the steps of a recording's upload and sharing, keyed by the recording's local id. */
public interface UploadListener {
    void uploadStarted(String localVideoId, int tasks);

    void receivedVideoId(String localVideoId, String videoId);

    void videoUploadStarted(String localVideoId);

    void videoUploadFinished(String localVideoId);

    void voiceUploadStarted(String localVideoId);

    void voiceUploadFinished(String localVideoId);

    void uploadProgressed(String localVideoId, float fraction);

    void uploadFinished(String localVideoId);

    void uploaderDone(String localVideoId, boolean success);

    void shareTo(List targets, String localVideoId, String message);
}
