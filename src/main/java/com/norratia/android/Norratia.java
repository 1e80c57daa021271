/*
 * Static hub that the SDK's screens read from. Key, secret and app name go to
 * DeveloperKeyProvider, and the context stored there is read on every call for the orientation
 * lookup and the private preferences file. getVideoToShare scans the MediaUtils output folder for
 * the newest recording folder. AuthCenter sends sign-in changes out to its registered listeners,
 * and NorratiaLogger writes every SDK log line under one tag.
 */
package com.norratia.android;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.util.Log;

import app.util.media.MediaUtils;

import com.norratia.android.core.Video;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The video SDK's static entry point: the game hands it its key, secret and app name, and the
 * SDK's screens read the settings, preferences, auth state and the recording to share from here.
 */
public final class Norratia {
    static final String PREFERENCES = "NorratiaPreferences";

    /**
     * One shared instance, so every screen registers with and notifies the same listener list.
     */
    private static final AuthCenter authCenter = new AuthCenter();

    private Norratia() {
    }

    /** Registers the developer's key, secret and app name; the context comes from DeveloperKeyProvider.init. */
    public static void initKeyAndSecret(String key, String secret, String appName) {
        DeveloperKeyProvider.setKeys(key, secret, appName);
        NorratiaLogger.info("Initialized for " + appName);
    }

    /** The orientation the game's activity asked for, which the SDK's screens keep. */
    public static int getActivityOrientation() {
        Context context = DeveloperKeyProvider.getContext();
        // Only an Activity has a requested orientation; any other context, or a null one, yields
        // SCREEN_ORIENTATION_UNSPECIFIED.
        if (context instanceof Activity) {
            return ((Activity) context).getRequestedOrientation();
        }
        return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }

    public static void notifyViewDidAppear() {
        NorratiaLogger.debug("SDK view appeared");
    }

    public static void notifyViewDidDisappear() {
        NorratiaLogger.debug("SDK view disappeared");
    }

    public static SharedPreferences getSharedPreferences() {
        // Every caller shares this one private file, named by PREFERENCES.
        return DeveloperKeyProvider.getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static AuthCenter getAuthCenter() {
        return authCenter;
    }

    /** The newest recording kept in the SDK's output folder, or null when there is none. */
    public static Video getVideoToShare() {
        // listFiles returns null when the path is not a directory or can't be read, which is why
        // the null check follows.
        File[] dirs = new File(MediaUtils.getOutputPath()).listFiles();
        File newest = null;
        if (dirs != null) {
            for (File dir : dirs) {
                // A folder counts only if it holds the video file. Among those the latest
                // lastModified wins, and on a tie the first one listed stays. Example: a (time
                // 100, has video), b (200, no video) and c (150, has video) give c.
                if (dir.isDirectory() && new File(dir, Video.VIDEO_FILE).exists()
                        && (newest == null || dir.lastModified() > newest.lastModified())) {
                    newest = dir;
                }
            }
        }
        return newest == null ? null : new Video(newest);
    }

    /** Build.DEVICE in lower case, as the device rules name devices. */
    public static String getDevice() {
        return Build.DEVICE.toLowerCase(Locale.ENGLISH);
    }

    /** Build.BOARD in lower case, as the device rules name boards. */
    public static String getBoard() {
        return Build.BOARD.toLowerCase(Locale.ENGLISH);
    }

    /**
     * Logs at error level and returns; nothing is thrown and nothing is stopped.
     */
    public static void fatalError(String message) {
        NorratiaLogger.error("Fatal error: " + message);
    }

    /** Keeps the listeners told when a network's sign-in changes. */
    public static final class AuthCenter {
        private final CopyOnWriteArrayList<AuthListener> listeners = new CopyOnWriteArrayList<AuthListener>();

        public void addListener(AuthListener listener) {
            // addIfAbsent keeps a listener from being stored, and so notified, twice.
            listeners.addIfAbsent(listener);
        }

        public void removeListener(AuthListener listener) {
            listeners.remove(listener);
        }

        /** Tells every listener the network's username may have changed, then its sign-in state, which binds last. */
        public void notifyAuthChange(String network, boolean loggedIn) {
            // The copy-on-write list is walked over a snapshot, so a listener may add or remove
            // itself inside a callback without breaking this loop; the change applies from the
            // next notification.
            for (AuthListener listener : listeners) {
                listener.onUsernameUpdate(network);
                listener.onAuthChange(network, loggedIn);
            }
        }
    }

    /** The SDK's log, tag "Norratia". */
    public static final class NorratiaLogger {
        static final String TAG = "Norratia";

        private NorratiaLogger() {
        }

        public static void log(String message) {
            // log and info write the same info-level line.
            Log.i(TAG, message);
        }

        public static void log(String tag, String message) {
            // The two-argument forms keep the SDK tag for Logcat and put the caller's tag in front
            // of the message, as in "Upload: done".
            Log.i(TAG, tag + ": " + message);
        }

        public static void debug(String message) {
            Log.d(TAG, message);
        }

        public static void debug(String tag, String message) {
            Log.d(TAG, tag + ": " + message);
        }

        public static void info(String message) {
            Log.i(TAG, message);
        }

        public static void warn(String message) {
            Log.w(TAG, message);
        }

        public static void warn(String tag, String message) {
            Log.w(TAG, tag + ": " + message);
        }

        public static void error(String message) {
            Log.e(TAG, message);
        }

        public static void error(String tag, String message) {
            Log.e(TAG, tag + ": " + message);
        }

        public static void logError(String message) {
            // Writes the same error-level line as error(String).
            Log.e(TAG, message);
        }
    }
}
