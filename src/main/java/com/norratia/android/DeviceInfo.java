/*
 * Keeps per-install identity and SDK status in static state. setState stores a number that
 * reportEvent quotes in its log line. getDeviceToken makes a random token once and keeps it in the
 * SDK's shared preferences. reportUnlistedDevice logs the board, device and API level, then posts
 * a request from a background thread. The constructor is private, so everything is reached through
 * the static methods.
 */
package com.norratia.android;

import android.content.SharedPreferences;

import com.norratia.android.Norratia.NorratiaLogger;
import com.norratia.android.api.request.SdkPostRequest;
import com.norratia.android.oauth.NorratiaApiClient;
import com.norratia.android.recorder.config.ApiResponse;

import java.util.Locale;
import java.util.UUID;

/**
 * This install's identity towards the SDK's server (device token, language) and the SDK's state
 * and usage events.
 */
public final class DeviceInfo {
    /**
     * Key under which the token is stored in the preferences file that
     * Norratia.getSharedPreferences opens.
     */
    static final String DEVICE_TOKEN_PREF = "deviceToken";

    /**
     * Holds 0 until setState is first called, and is read only for logging.
     */
    private static int state;

    private DeviceInfo() {
    }

    /** The SDK's state: 1 once its main screen is up. */
    public static void setState(int newState) {
        state = newState;
        NorratiaLogger.debug("SDK state " + newState);
    }

    /** Logs a usage event (2: a replay started, 4: a video played) in the current state. */
    public static void reportEvent(int event) {
        NorratiaLogger.info("Event " + event + " in state " + state);
    }

    /**
     * Logs a device that no rule or table lists and sends its codec info (the profile) to the data
     * host on a new thread, so that it can be added.
     */
    public static void reportUnlistedDevice() {
        NorratiaLogger.warn("Unlisted device: board " + Norratia.getBoard() + ", device " + Norratia.getDevice()
                + ", sdk " + android.os.Build.VERSION.SDK_INT);
        // The request runs on its own thread, so the caller returns at once; the parsed response
        // is dropped.
        new Thread(new Runnable() {
            @Override
            public void run() {
                NorratiaApiClient.send(new SdkPostRequest(), ApiResponse.class);
            }
        }).start();
    }

    /** A random token made once per install and kept in the SDK's preferences. */
    public static synchronized String getDeviceToken() {
        SharedPreferences preferences = Norratia.getSharedPreferences();
        String token = preferences.getString(DEVICE_TOKEN_PREF, null);
        // On the first call for this install a new UUID is saved with apply. Apply updates the
        // in-memory preferences at once, so later calls read the same token. Synchronized stops
        // two threads from each making a different token.
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences.edit().putString(DEVICE_TOKEN_PREF, token).apply();
        }
        return token;
    }

    public static String getLanguage() {
        // Returns the default locale's lower-case language code, such as en.
        return Locale.getDefault().getLanguage();
    }
}
