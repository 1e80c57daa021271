/*
 * Collects a recording's details as extras on an intent aimed at UploadService, and build then
 * adds the list of share targets. Setters may run in any order, each overwriting the extra under
 * its key. build must come last, because the share infos reach the intent only there.
 */
package com.norratia.android.oauth;

import android.content.Intent;

import com.norratia.android.DeveloperKeyProvider;
import com.norratia.android.UploadService;
import com.norratia.android.recorder.config.ShareInfo;

import java.util.ArrayList;

/**
 * The intent that starts the upload service for one recording and its share targets.
 */
public final class ShareIntentBuilder {
    /**
     * Created along with the builder, so DeveloperKeyProvider's context must already be available.
     */
    private final Intent intent = new Intent(DeveloperKeyProvider.getContext(), UploadService.class);
    /**
     * Kept apart from the intent until build, so addShareInfo may be called any number of times
     * before it.
     */
    private final ArrayList<ShareInfo> shareInfos = new ArrayList<ShareInfo>();

    public void addShareInfo(ShareInfo shareInfo) {
        shareInfos.add(shareInfo);
    }

    public void setTitle(String title) {
        intent.putExtra("title", title);
    }

    public void setDescription(String description) {
        intent.putExtra("description", description);
    }

    /** The recording's folder. */
    public void setSessionId(String directoryPath) {
        intent.putExtra("sessionId", directoryPath);
    }

    /** The recording's local id, which the listeners are told. */
    public void setVideoId(String localId) {
        intent.putExtra("videoId", localId);
    }

    public void setIncludeVoice(boolean includeVoice) {
        intent.putExtra("includeVoice", includeVoice);
    }

    public void setDuration(double duration) {
        intent.putExtra("duration", duration);
    }

    public void setRemoteVideoId(String videoId) {
        intent.putExtra("remoteVideoId", videoId);
    }

    public void setThumbnailPath(String path) {
        intent.putExtra("thumbnailPath", path);
    }

    public void setRecordedAt(long time) {
        intent.putExtra("recordedAt", time);
    }

    /** The recording is on the server already: only share it. */
    public void skipUpload() {
        // Only ever sets the flag to true; no call here clears it.
        intent.putExtra("skipUpload", true);
    }

    public Intent build() {
        // The list goes in as a Serializable extra. A second build replaces it and returns the
        // same intent object, so setter calls made after build change an intent already handed
        // out.
        intent.putExtra("shareInfos", shareInfos);
        return intent;
    }
}
