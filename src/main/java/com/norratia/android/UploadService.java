/*
 * Runs one upload per start command on a new thread. upload reads the intent extras and has
 * NorratiaApiClient reserve a video, which returns an id and upload URLs. It PUTs the video and
 * the optional voice file, then the thumbnail when one exists, and confirms which parts arrived.
 * Every step is announced to the listeners in UploadListenerRegistry. With skipUpload set, the
 * network steps are bypassed and the given remote id is used for sharing.
 */
package com.norratia.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.util.media.MediaUtils;

import com.google.gson.JsonObject;
import com.norratia.android.core.Video;
import com.norratia.android.oauth.NorratiaApiClient;
import com.norratia.android.recorder.config.ApiResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Uploads a recording (the intent of ShareIntentBuilder) and then shares it: reserves the video on
 * the server, puts the video, the voice track when chosen and the thumbnail where the server says,
 * reports them uploaded, and hands the share targets to the listeners. Each step is told to the
 * UploadListenerRegistry listeners, on this service's worker thread.
 */
public class UploadService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        // The work runs off the main thread. stopSelf(startId) stops the service only if no later
        // start has come in, and START_NOT_STICKY keeps the system from recreating it after a
        // kill.
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload(intent);
                stopSelf(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }

    static void upload(Intent intent) {
        // The local id names the recording for listeners. remoteVideoId is used only when the
        // upload is skipped; otherwise the reserved id replaces it.
        String localId = intent.getStringExtra("videoId");
        String videoId = intent.getStringExtra("remoteVideoId");
        List<UploadListener> listeners = UploadListenerRegistry.getListeners();
        // Stays true when the upload is skipped, so uploaderDone reports success and sharing goes
        // ahead with the given remote id.
        boolean ok = true;
        if (!intent.getBooleanExtra("skipUpload", false)) {
            String dir = intent.getStringExtra("sessionId");
            boolean voice = intent.getBooleanExtra("includeVoice", false);
            // Index 0 is always the video and index 1 the voice track; later steps choose URLs and
            // listener calls by that index.
            File[] files = voice ? new File[] {new File(dir, Video.VIDEO_FILE), new File(dir, Video.VOICE_FILE)} : new File[] {new File(dir, Video.VIDEO_FILE)};
            for (UploadListener l : listeners) {
                l.uploadStarted(localId, 0);
            }
            // The summed size of the media files is the denominator for progress; the thumbnail is
            // not counted.
            long total = 0;
            for (File f : files) {
                total += f.length();
            }
            // The reservation gets the title, the description, two empty lists and a hash of the
            // video file. A null response or null data ends the upload as failed.
            ApiResponse reserved = NorratiaApiClient.reserveVideo(intent.getStringExtra("title"), new ArrayList(), new ArrayList(),
                    intent.getStringExtra("description"), MediaUtils.computeFileHash(files[0].getPath()));
            ok = reserved != null && reserved.data != null;
            if (ok) {
                JsonObject urls = (JsonObject) reserved.data;
                videoId = urls.get("id").getAsString();
                for (UploadListener l : listeners) {
                    l.receivedVideoId(localId, videoId);
                }
                List<String> parts = new ArrayList<String>();
                // ok in the loop condition stops the loop after a failed PUT, so the voice file is
                // not sent when the video failed; the finished callbacks still fire for the file
                // that failed.
                for (int i = 0; ok && i < files.length; i++) {
                    for (UploadListener l : listeners) {
                        if (i == 0) {
                            l.videoUploadStarted(localId);
                        } else {
                            l.voiceUploadStarted(localId);
                        }
                    }
                    // done starts at 0 for the video and at the video's size for the voice, so
                    // progress carries on across both files. Example: a 3,000,000-byte video and a
                    // 1,000,000-byte voice track give a total of 4,000,000. The first 65,536-byte
                    // chunk of the voice then reports 3,065,536 / 4,000,000 ≈ 0.77.
                    ok = put(urls.get(i == 0 ? "videoUploadUrl" : "voiceUploadUrl").getAsString(), files[i], localId, total, i == 0 ? 0 : files[0].length());
                    parts.add(i == 0 ? "video" : "voice");
                    for (UploadListener l : listeners) {
                        if (i == 0) {
                            l.videoUploadFinished(localId);
                        } else {
                            l.voiceUploadFinished(localId);
                        }
                    }
                }
                // String.valueOf turns a missing extra into text, since new File(null) would
                // throw.
                File thumbnail = new File(String.valueOf(intent.getStringExtra("thumbnailPath")));
                if (ok && thumbnail.exists()) {
                    // A null local id sends no progress for the thumbnail, which also keeps its
                    // zero total out of the division.
                    ok = put(urls.get("thumbnailUploadUrl").getAsString(), thumbnail, null, 0, 0);
                }
                // The server is told which parts arrived only when every PUT succeeded; a null
                // response or null data counts as failure.
                ApiResponse uploaded = ok ? NorratiaApiClient.reportUploaded(videoId, true, parts) : null;
                ok = uploaded != null && uploaded.data != null;
            }
            // uploadFinished fires whether or not the upload worked; success is reported by
            // uploaderDone below.
            for (UploadListener l : listeners) {
                l.uploadFinished(localId);
            }
        }
        for (UploadListener l : listeners) {
            l.uploaderDone(localId, ok);
        }
        if (ok) {
            for (UploadListener l : listeners) {
                // The share targets come from the shareInfos extra. The server video id goes in
                // the argument the listener interface names message.
                l.shareTo((List) intent.getSerializableExtra("shareInfos"), localId, videoId);
            }
        }
    }

    /** PUTs the file; with a local id, the part of the total sent so far, counting the done bytes sent before this file, is told as progress. */
    private static boolean put(String url, File file, String localId, long total, long done) {
        // Any exception, from opening the connection to reading the response, is logged and
        // returns false; only HTTP 200 counts as success.
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            // A fixed length lets the body stream out in 64 KiB chunks instead of being buffered
            // whole in memory.
            connection.setFixedLengthStreamingMode(file.length());
            byte[] buffer = new byte[64 * 1024];
            try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (localId != null) {
                        for (UploadListener l : UploadListenerRegistry.getListeners()) {
                            // Progress fires after every chunk, on the upload's worker thread.
                            l.uploadProgressed(localId, (float) done / total);
                        }
                    }
                }
            }
            return connection.getResponseCode() == 200;
        } catch (Exception e) {
            Norratia.NorratiaLogger.error("Upload of " + file + " failed: " + e);
            return false;
        }
    }
}
