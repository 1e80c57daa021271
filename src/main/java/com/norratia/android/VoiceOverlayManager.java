/*
 * A static listener list for the voice-overlay setting: screens add themselves, and whoever
 * changes the setting calls refresh.
 */
package com.norratia.android;

import java.util.concurrent.CopyOnWriteArrayList;

/** Tells the screens that show the voice-overlay setting when it changed. */
public final class VoiceOverlayManager {
    private static final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<Listener>();

    private VoiceOverlayManager() {
    }

    public static void addListener(Listener listener) {
        // addIfAbsent stops duplicate registration, so each screen gets one callback per refresh.
        listeners.addIfAbsent(listener);
    }

    public static void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /** Called after the setting changed: every listener rereads it. */
    public static void refresh() {
        // Walks a snapshot, so a listener may remove itself during its callback.
        for (Listener listener : listeners) {
            listener.onVoiceOverlayChanged();
        }
    }

    public interface Listener {
        void onVoiceOverlayChanged();
    }
}
