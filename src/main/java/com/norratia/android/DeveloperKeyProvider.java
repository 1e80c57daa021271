/*
 * Holds the video SDK's developer identity and app settings as static state. init stores the
 * application context, and setKeys stores the key, secret and app name. The other getters read
 * those fields, named app resources, or the SDK's shared preferences. init must run before
 * getEnabledPlatformCodes and isVoiceOverlaySupported, which use the stored context. The key,
 * secret and name getters return null until setKeys runs.
 */
package com.norratia.android;

import android.content.Context;

import app.util.media.MediaUtils;

/**
 * The developer's settings: key, secret and app name from Norratia.initKeyAndSecret, the rest from
 * the app's norratia_* resources (res/values/norratia_settings.xml).
 */
public final class DeveloperKeyProvider {
    /**
     * Preference key shared by the voice overlay getter and setter.
     */
    static final String VOICE_OVERLAY_PREF = "voiceOverlayEnabled";

    private static Context context;
    private static String key;
    private static String secret;
    private static String appName;

    private DeveloperKeyProvider() {
    }

    public static void init(Context appContext) {
        context = appContext;
    }

    public static Context getContext() {
        return context;
    }

    static void setKeys(String developerKey, String developerSecret, String name) {
        key = developerKey;
        secret = developerSecret;
        appName = name;
    }

    /**
     * getKey, getAppKey and getDeveloperKey all return this same field, just as getSecret and
     * getSecretKey share secret.
     */
    public static String getKey() {
        return key;
    }

    public static String getAppKey() {
        return key;
    }

    /** The key sent as the developer-key header. */
    public static String getDeveloperKey() {
        return key;
    }

    public static String getSecret() {
        return secret;
    }

    public static String getSecretKey() {
        return secret;
    }

    public static String getAppName() {
        return appName;
    }

    /** The app's id, the key's hash; some screens hold features for one app's id. */
    public static long getKeyHash() {
        // Example: "abc".hashCode() is 96354, widened to long; no key gives 0, and different keys
        // can share a hash.
        return key == null ? 0 : key.hashCode();
    }

    /** The share targets' codes, in the order the share screen shows them. */
    public static int[] getEnabledPlatformCodes() {
        // The array is looked up by name at runtime; an id with no resource behind it makes
        // getIntArray throw Resources.NotFoundException.
        return context.getResources().getIntArray(MediaUtils.getResourceId("array", "norratia_share_targets"));
    }

    /** Whether the app offers a voice track over its recordings. */
    public static boolean isVoiceOverlaySupported() {
        return context.getResources().getBoolean(MediaUtils.getResourceId("bool", "norratia_voice_overlay_supported"));
    }

    /** The player's own choice, kept in the SDK's preferences. */
    public static boolean isVoiceOverlayEnabled() {
        // False until the player chooses, and independent of whether the app supports the overlay
        // at all.
        return Norratia.getSharedPreferences().getBoolean(VOICE_OVERLAY_PREF, false);
    }

    public static void setVoiceOverlayEnabled(boolean enabled) {
        // apply writes to disk asynchronously, but the in-memory value changes at once, so the
        // getter sees it immediately.
        Norratia.getSharedPreferences().edit().putBoolean(VOICE_OVERLAY_PREF, enabled).apply();
    }

    public static String getTitlePrefix() {
        // Returns the app name from setKeys, so it is null before that call.
        return appName;
    }

    public static String getDefaultTitle() {
        // Each default-text getter reads one named string resource through text().
        return text("norratia_default_title");
    }

    public static String getDefaultDescription() {
        return text("norratia_default_description");
    }

    public static String getDefaultEmailSubject() {
        return text("norratia_default_email_subject");
    }

    public static String getDefaultEmailBody() {
        return text("norratia_default_email_body");
    }

    public static String getDefaultFacebookDescription() {
        return text("norratia_default_facebook_description");
    }

    public static String getDefaultTwitterTitle() {
        return text("norratia_default_twitter_title");
    }

    public static String getDefaultTwitterDescription() {
        return text("norratia_default_twitter_description");
    }

    public static String getDefaultYouTubeDescription() {
        return text("norratia_default_youtube_description");
    }

    public static String getDefaultNicoNicoDescription() {
        return text("norratia_default_niconico_description");
    }

    public static String getDefaultKakaoTalkTitle() {
        return text("norratia_default_kakaotalk_title");
    }

    public static String getDefaultKakaoText() {
        return text("norratia_default_kakao_text");
    }

    /** A default text from the app's settings; null when not set. */
    private static String text(String name) {
        String value = MediaUtils.getStringResource(name);
        // An empty string counts as unset, so callers check for null rather than for an empty
        // string.
        return value.length() == 0 ? null : value;
    }
}
