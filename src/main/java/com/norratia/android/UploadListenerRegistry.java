/*
 * A static, duplicate-free list of upload listeners that UploadService reads at each step.
 */
package com.norratia.android;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The listeners the upload tells of each step. */
public final class UploadListenerRegistry {
    private static final CopyOnWriteArrayList<UploadListener> listeners = new CopyOnWriteArrayList<UploadListener>();

    private UploadListenerRegistry() {
    }

    public static void register(UploadListener listener) {
        listeners.addIfAbsent(listener);
    }

    public static void unregister(UploadListener listener) {
        listeners.remove(listener);
    }

    /** The registered listeners, safe to walk while they unregister. */
    public static List<UploadListener> getListeners() {
        // Returns the registry's own copy-on-write list, so a walk sees a snapshot taken when it
        // starts.
        return listeners;
    }
}
