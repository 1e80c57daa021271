/*
 * Request body that reports upload progress, filled in one step by the constructor. The
 * constructor stores each argument as given and keeps the parts list itself rather than a copy.
 */
package com.norratia.android.recorder.config;

import java.util.List;

/**
 * The body of an upload report: the reserved video's id, whether the upload is complete and the
 * parts sent.
 */
public class VideoUploadedBody {
    public String id;
    public boolean uploadFinished;
    public List<String> parts;

    public VideoUploadedBody(String id, boolean uploadFinished, List<String> parts) {
        this.id = id;
        this.uploadFinished = uploadFinished;
        this.parts = parts;
    }
}
