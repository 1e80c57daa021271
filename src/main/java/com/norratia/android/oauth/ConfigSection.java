/*
 * Plain holder of per-device encoder settings, set field by field, plus one static call to the
 * SDK's server. The chroma offset, the planar offset and each plane's stride are kept as separate
 * portrait and landscape values, so the settings for each orientation sit side by side.
 */
package com.norratia.android.oauth;

import com.google.gson.reflect.TypeToken;
import com.norratia.android.api.request.NotificationGetRequest;
import com.norratia.android.device.DeviceKey;
import com.norratia.android.recorder.config.ApiResponse;
import com.norratia.android.recorder.config.Counter;
import com.norratia.android.recorder.config.Dimensions;

/**
 * The flat encoder settings that EncoderConfig.build gives and CodecManager hands to its profiles.
 */
public class ConfigSection
{
    /**
     * Every field starts at its Java default (null, 0 or false) until it is set, the
     * unsupportedRenderer array included.
     */
    public String name;
    public Dimensions videoDimensions;
    public String audioCodecName;
    public String videoCodecName;
    public String videoMime;
    public int videoColorFormat;
    public int videoLevel;
    public boolean videoHighProfile;
    public boolean videoSurfaceInput;
    public boolean audioEnabled;
    public boolean videoSwapUv;
    public int videoChromaOffsetPortrait;
    public int videoChromaOffsetLandscape;
    public int videoPlanarOffsetPortrait;
    public int videoPlanarOffsetLandscape;
    public int videoStrideYPortrait;
    public int videoStrideUvPortrait;
    public int videoStrideUPortrait;
    public int videoStrideVPortrait;
    public int videoStrideYLandscape;
    public int videoStrideUvLandscape;
    public int videoStrideULandscape;
    public int videoStrideVLandscape;
    public boolean createAudioCodecByName;
    public boolean createVideoCodecByName;
    public boolean useHw2d;
    public boolean isTestConfig;
    public boolean disableDevice;
    public DeviceKey[] unsupportedRenderer;

    /** The player's notification badge count (a fetcher of the SDK's server). */
    public static ApiResponse fetchBadgeCount()
    {
        // Sends a NotificationGetRequest with no arguments and has the body parsed as an
        // ApiResponse wrapping a Counter. The anonymous TypeToken subclass keeps that generic type
        // at runtime.
        return NorratiaApiClient.send(new NotificationGetRequest(), new TypeToken<ApiResponse<Counter>>() { }.getType());
    }
}
