/*
 * Decides whether the current device may record and which encoder settings it should use. Board
 * and device rules are added to a shared DeviceRuleList through the whitelist and blacklist
 * methods, and isDeviceWhitelisted checks that list first. When no rule matches, it falls back to
 * a global allow flag or to whether getProfile yields a ConfigProfile. getProfile picks a profile
 * once and caches it: an override set by setOverrideProfile comes first, then a cached config,
 * then a built-in table keyed by DeviceModel, and finally a RecordingSupport fallback. toJson
 * reports the public format and codec-info fields, which nothing in this class sets beyond null.
 */
package com.norratia.android.device;

import android.media.MediaFormat;
import android.os.Build;

import com.norratia.android.DeviceInfo;
import com.norratia.android.Norratia;
import com.norratia.android.recorder.config.Dimensions;
import com.norratia.android.recorder.config.EncoderConfig;
import com.norratia.android.oauth.ConfigSection;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state is static, so every caller in the process shares one rule list, one profile table and
 * one cached profile.
 */
public final class CodecManager
{
    /**
     * Created on first use by getDeviceList; every rule method and isDeviceWhitelisted read and
     * write this single instance.
     */
    private static DeviceRuleList deviceList;
    /**
     * Raw map from DeviceModel constants to ConfigSection values; it stays null until
     * populateProfiles runs, and getProfile calls that before any lookup.
     */
    private static HashMap profiles;
    /**
     * Cached result of getProfile; setOverrideProfile resets it to null so that the next
     * getProfile call picks a profile again.
     */
    private static DeviceProfile profile = null;
    /**
     * When non-null, getProfile wraps this section and skips both the cached config and the
     * built-in table.
     */
    private static ConfigSection overrideProfile;
    /**
     * Consulted only when no explicit rule matches, so a matching rule still decides the answer
     * even when this flag is true.
     */
    private static boolean allDevicesWhitelisted;
    /**
     * When true, isDeviceWhitelisted never calls getProfile, so a device with no matching rule is
     * refused and is not reported as unlisted.
     */
    private static boolean skipInfoList;
    /**
     * This and the next three fields are only read in this class, by toJson, which places them in
     * the JSON under fixed keys.
     */
    public static MediaFormat videoFormat;
    public static MediaFormat audioFormat;
    public static String videoCodecInfo;
    public static String audioCodecInfo;

    /**
     * Each value set here equals the field's Java default; profile is initialised at its
     * declaration and deviceList is left at the default null.
     */
    static
    {
        profiles = null;
        overrideProfile = null;
        allDevicesWhitelisted = false;
        skipInfoList = false;
        videoFormat = null;
        audioFormat = null;
        videoCodecInfo = null;
        audioCodecInfo = null;
    }

    /**
     * Clearing the cached profile first makes the new override take effect on the next getProfile
     * call. Passing null removes the override, and the next lookup falls back to the cached config
     * or the table. Because isDeviceWhitelisted treats any ConfigProfile as listed, a non-null
     * override also makes an unmatched device pass when the info list is consulted.
     */
    public static void setOverrideProfile(ConfigSection config)
    {
        profile = null;
        overrideProfile = config;
    }

    /**
     * Nothing in this class sets the flag back to false except useBlacklistDefault.
     */
    public static void whitelistAllDevices()
    {
        allDevicesWhitelisted = true;
    }

    /**
     * The rule goes into the shared list; how a board string is compared with the running device
     * is left to DeviceRuleList.findMatchingRule.
     */
    public static void whitelistBoard(String board)
    {
        Norratia.NorratiaLogger.info("whitelisting board " + board);
        getDeviceList().allowBoard(board);
    }

    /**
     * Same as whitelistBoard, but the rule carries an SDK version, so whether it matches also
     * depends on how DeviceRuleList compares that version.
     */
    public static void whitelistBoardOnVersion(String board, int sdkVersion)
    {
        Norratia.NorratiaLogger.info("whitelisting board " + board + " on version " + sdkVersion);
        getDeviceList().allowBoardForSdk(board, sdkVersion);
    }

    /**
     * This clears every rule added so far and drops the global allow flag, so it must run before
     * any whitelist or blacklist calls that should survive. Afterwards an unmatched device is
     * refused outright instead of being looked up in the profile table.
     */
    public static void useBlacklistDefault()
    {
        skipInfoList = true;
        allDevicesWhitelisted = false;
        getDeviceList().clearRules();
    }

    /**
     * A deny rule takes precedence over whitelistAllDevices once findMatchingRule returns it,
     * because isDeviceWhitelisted returns the rule's allowed value before it looks at the global
     * flag.
     */
    public static void blacklistBoard(String board)
    {
        Norratia.NorratiaLogger.info("blacklisting board " + board);
        getDeviceList().denyBoard(board);
    }

    public static void blacklistBoardOnVersion(String board, int sdkVersion)
    {
        Norratia.NorratiaLogger.info("blacklisting board " + board + " on version " + sdkVersion);
        getDeviceList().denyBoardForSdk(board, sdkVersion);
    }

    /**
     * Device rules share the same list as board rules; which one wins when both could match is
     * decided inside DeviceRuleList.findMatchingRule.
     */
    public static void whitelistDevice(String device)
    {
        Norratia.NorratiaLogger.info("whitelisting device " + device);
        getDeviceList().allowDevice(device);
    }

    public static void whitelistDeviceOnVersion(String device, int sdkVersion)
    {
        Norratia.NorratiaLogger.info("whitelisting device " + device + " on version " + sdkVersion);
        getDeviceList().allowDeviceForSdk(device, sdkVersion);
    }

    /**
     * As with blacklistBoard, a matching deny rule makes isDeviceWhitelisted return false even
     * when all devices are whitelisted.
     */
    public static void blacklistDevice(String device)
    {
        Norratia.NorratiaLogger.info("blacklisting device " + device);
        getDeviceList().denyDevice(device);
    }

    public static void blacklistDeviceOnVersion(String device, int sdkVersion)
    {
        Norratia.NorratiaLogger.info("blacklisting device " + device + " on version " + sdkVersion);
        getDeviceList().denyDeviceForSdk(device, sdkVersion);
    }

    /**
     * Precedence is: a global allow when no rule matches, then a matching rule's allowed value,
     * then the profile table unless skipInfoList is set, and finally refusal. For example, with
     * whitelistAllDevices called and a deny rule for the current board, the rule is found and
     * false is returned.
     */
    public static boolean isDeviceWhitelisted()
    {
        // The rule lookup runs first on every call, so both the global-flag branch and the
        // info-list branch apply only when this returns null.
        DeviceRule rule = getDeviceList().findMatchingRule();
        boolean whitelisted;
        // The global allow needs both conditions; a non-null rule sends control to the else
        // branch, where that rule decides.
        if ((allDevicesWhitelisted) && (rule == null))
        {
            Norratia.NorratiaLogger.info("All devices are whitelisted.");
            whitelisted = true;
        }
        else
        {
            if (rule != null)
            {
                Norratia.NorratiaLogger.debug("Device or board matches whitelist entry: ");
                Norratia.NorratiaLogger.debug("  board: " + rule.board);
                Norratia.NorratiaLogger.debug("  device: " + rule.device);
                Norratia.NorratiaLogger.debug("  sdkVersion: " + rule.sdk);
                Norratia.NorratiaLogger.debug("  white: " + rule.allowed);
                // Returns immediately, so neither skipInfoList nor the profile table is consulted
                // once a rule matches, whether it allows or denies.
                return rule.allowed;
            }
            // With skipInfoList false, a device with no rule can still pass if a profile is known
            // for it.
            if (!skipInfoList)
            {
                Norratia.NorratiaLogger.debug("Whitelist entry not found, looking in device info list. ");
                // This call builds and caches the profile as a side effect. It yields a
                // ConfigProfile for an override, a readable cached config or a table entry, and a
                // RecordingSupport for anything else, so only the last case counts as unlisted.
                if ((getProfile() instanceof ConfigProfile))
                {
                    Norratia.NorratiaLogger.info("Device found in info list, whitelisted!");
                    whitelisted = true;
                    return whitelisted;
                }
                // Reached only when the info list was consulted and no ConfigProfile came back;
                // control then continues to the default refusal below.
                DeviceInfo.reportUnlistedDevice();
            }
            // Reached when skipInfoList is true, or when the info-list check found nothing, so the
            // result is false in both cases.
            Norratia.NorratiaLogger.info("Blacklisted by default.");
            whitelisted = false;
        }
        return whitelisted;
    }

    // Fills the table of known encoder settings per device model, once.
    public static void populateProfiles()
    {
        // Because profiles becomes non-null on the first call and nothing here clears it, later
        // calls return at once and the table is never rebuilt.
        if (profiles == null)
        {
            // HashMap.put replaces an earlier value for an equal key, so if two DeviceModel
            // constants compared equal, the later entry would be the one kept.
            profiles = new HashMap();
            // Each entry follows one pattern: chain EncoderConfig setters, call build to get a
            // ConfigSection, and store it under its DeviceModel key. getProfile later wraps the
            // stored section in a ConfigProfile when DeviceMatcher returns that key.
            ConfigSection xperiaSP = new EncoderConfig().setSize(new Dimensions(720, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("Xperia SP").build();
            profiles.put(DeviceModel.xperiaSP, xperiaSP);
            ConfigSection xperiaAX = new EncoderConfig().setSize(new Dimensions(720, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("Xperia AX").build();
            profiles.put(DeviceModel.xperiaAX, xperiaAX);
            ConfigSection dm015k = new EncoderConfig().setSize(new Dimensions(720, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("Disney Mobile DM015K").build();
            profiles.put(DeviceModel.dm015k, dm015k);
            ConfigSection xperiaZ2 = new EncoderConfig().setSize(new Dimensions(720, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("Xperia Z2").build();
            profiles.put(DeviceModel.xperiaZ2, xperiaZ2);
            ConfigSection sht22 = new EncoderConfig().setSize(new Dimensions(800, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("AQUOS PAD SHT22").build();
            profiles.put(DeviceModel.sht22, sht22);
            // This entry sets only a MIME type and a name; size, encoder name and color format are
            // left to whatever EncoderConfig uses when they are not set.
            ConfigSection note3 = new EncoderConfig().setMimeType("video/avc").setName("Galaxy Note 3").build();
            profiles.put(DeviceModel.note3, note3);
            // This entry and the next share a display name but use different keys, encoder names
            // and surface-input settings. Which one is used depends only on the DeviceModel that
            // DeviceMatcher.findModel returns for the device string.
            ConfigSection samsungGalaxyS5 = new EncoderConfig().setSize(new Dimensions(720, 1280)).setVideoEncoder("OMX.Exynos.AVC.Encoder").setMimeType("video/avc").setColorFormat(21).setLevel(4).setSurfaceInput(false).setName("Galaxy S5").build();
            profiles.put(DeviceModel.samsungGalaxyS5, samsungGalaxyS5);
            ConfigSection samsungGalaxyS5Msm = new EncoderConfig().setSize(new Dimensions(720, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setLevel(4).setName("Galaxy S5").build();
            profiles.put(DeviceModel.samsungGalaxyS5Msm, samsungGalaxyS5Msm);
            ConfigSection xperiaZ2tab = new EncoderConfig().setSize(new Dimensions(800, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("Xperia Z2 Tablet").build();
            profiles.put(DeviceModel.xperiaZ2tab, xperiaZ2tab);
            ConfigSection htcOneM8 = new EncoderConfig().setSize(new Dimensions(720, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setLevel(4).setName("HTC One M8").build();
            profiles.put(DeviceModel.htcOneM8, htcOneM8);
            ConfigSection sh05f = new EncoderConfig().setSize(new Dimensions(720, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("Disney Mobile on docomo SH-05F").build();
            profiles.put(DeviceModel.sh05f, sh05f);
            // No video encoder name is set here, and the color format value differs from the one
            // most entries use.
            ConfigSection f05e = new EncoderConfig().setSize(new Dimensions(768, 1280)).setMimeType("video/avc").setColorFormat(19).setName("ARROWS Tab F-05E").build();
            profiles.put(DeviceModel.f05e, f05e);
            ConfigSection htcOneM7 = new EncoderConfig().setSize(new Dimensions(720, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setLevel(4).setName("HTC One M7").build();
            profiles.put(DeviceModel.htcOneM7, htcOneM7);
            ConfigSection f05f = new EncoderConfig().setSize(new Dimensions(720, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("ARROWS NX F-05F").build();
            profiles.put(DeviceModel.f05f, f05f);
            ConfigSection sbm201f = new EncoderConfig().setSize(new Dimensions(768, 1280)).setMimeType("video/avc").setColorFormat(21).setName("ARROWS A SoftBank 201F").build();
            profiles.put(DeviceModel.sbm201f, sbm201f);
            ConfigSection xx203sh = new EncoderConfig().setSize(new Dimensions(720, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("AQUOS PHONE Xx 203SH").build();
            profiles.put(DeviceModel.xx203sh, xx203sh);
            ConfigSection zfjl22 = new EncoderConfig().setSize(new Dimensions(720, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("ARROWS Z FJL22").build();
            profiles.put(DeviceModel.zfjl22, zfjl22);
            ConfigSection xperiaA2 = new EncoderConfig().setSize(new Dimensions(720, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("Xperia A2").build();
            profiles.put(DeviceModel.xperiaA2, xperiaA2);
            ConfigSection sh10d = new EncoderConfig().setSize(new Dimensions(768, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("AQUOS PHONE sv SH-10D").build();
            profiles.put(DeviceModel.sh10d, sh10d);
            ConfigSection so03e = new EncoderConfig().setSize(new Dimensions(768, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("Xperia Tablet Z").build();
            profiles.put(DeviceModel.so03e, so03e);
            ConfigSection a301f = new EncoderConfig().setSize(new Dimensions(720, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("ARROWS A SoftBank 301F").build();
            profiles.put(DeviceModel.a301f, a301f);
            ConfigSection sh02e = new EncoderConfig().setSize(new Dimensions(768, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("AQUOS PHONE ZETA SH-02E").build();
            profiles.put(DeviceModel.sh02e, sh02e);
            ConfigSection sh02f = new EncoderConfig().setSize(new Dimensions(768, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("AQUOS PHONE EX SH-02F").build();
            profiles.put(DeviceModel.sh02f, sh02f);
            ConfigSection f04e = new EncoderConfig().setSize(new Dimensions(768, 1280)).setVideoEncoder("OMX.Nvidia.h264.encoder").setMimeType("video/avc").setColorFormat(19).setName("F-04E").build();
            profiles.put(DeviceModel.f04e, f04e);
            // Entries that call setAudioEnabled(false) give a ConfigProfile with audio turned off,
            // whatever EncoderConfig's default is; several LG-named entries below do the same.
            ConfigSection optimusG = new EncoderConfig().setSize(new Dimensions(768, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setAudioEnabled(false).setName("LG G Optimus").build();
            profiles.put(DeviceModel.optimusG, optimusG);
            ConfigSection t02d = new EncoderConfig().setSize(new Dimensions(768, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("T-02D").build();
            profiles.put(DeviceModel.t02d, t02d);
            ConfigSection htcOneMax = new EncoderConfig().setSize(new Dimensions(720, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setLevel(4).setName("HTC One Max").build();
            profiles.put(DeviceModel.htcOneMax, htcOneMax);
            ConfigSection xx302sh = new EncoderConfig().setSize(new Dimensions(720, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("AQUOS PHONE Xx mini 302SH").build();
            profiles.put(DeviceModel.xx302sh, xx302sh);
            ConfigSection kyl22 = new EncoderConfig().setSize(new Dimensions(720, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("Kyocera Digno M").build();
            profiles.put(DeviceModel.kyl22, kyl22);
            ConfigSection sbm200sh = new EncoderConfig().setSize(new Dimensions(768, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("PANTONE 6 200SH").build();
            profiles.put(DeviceModel.sbm200sh, sbm200sh);
            // This is the only entry that names an audio encoder, and it sets no video encoder
            // name.
            ConfigSection htcOneXPlus = new EncoderConfig().setSize(new Dimensions(720, 1280)).setMimeType("video/avc").setColorFormat(21).setAudioEncoder("OMX.google.aac.encoder").setLevel(4).setName("HTC One X+").build();
            profiles.put(DeviceModel.htcOneXPlus, htcOneXPlus);
            ConfigSection fjt21_jp_kdi = new EncoderConfig().setSize(new Dimensions(768, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("ARROWS Tab FJT21").build();
            profiles.put(DeviceModel.fjt21_jp_kdi, fjt21_jp_kdi);
            ConfigSection mediasXn04e = new EncoderConfig().setSize(new Dimensions(720, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("NEC Medias X N-04E").build();
            profiles.put(DeviceModel.mediasXn04e, mediasXn04e);
            ConfigSection dm016sh = new EncoderConfig().setSize(new Dimensions(768, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("Disney mobile DMO16SH").build();
            profiles.put(DeviceModel.dm016sh, dm016sh);
            ConfigSection xx304sh = new EncoderConfig().setSize(new Dimensions(720, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("AQUOS Xx 304SH").build();
            profiles.put(DeviceModel.xx304sh, xx304sh);
            ConfigSection l02e = new EncoderConfig().setSize(new Dimensions(768, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setAudioEnabled(false).setName("L-02E").build();
            profiles.put(DeviceModel.l02e, l02e);
            ConfigSection droidDna = new EncoderConfig().setSize(new Dimensions(720, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("HTC Droid DNA").build();
            profiles.put(DeviceModel.droidDna, droidDna);
            ConfigSection kyy24 = new EncoderConfig().setSize(new Dimensions(720, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("Kyocera TORQUE G01").build();
            profiles.put(DeviceModel.kyy24, kyy24);
            ConfigSection f02e = new EncoderConfig().setSize(new Dimensions(720, 1280)).setMimeType("video/avc").setColorFormat(21).setName("ARROWS X F-02E").build();
            profiles.put(DeviceModel.f02e, f02e);
            ConfigSection kyy22 = new EncoderConfig().setSize(new Dimensions(720, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("URBANO L02").build();
            profiles.put(DeviceModel.kyy22, kyy22);
            ConfigSection kyy23 = new EncoderConfig().setSize(new Dimensions(720, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("URBANO L03").build();
            profiles.put(DeviceModel.kyy23, kyy23);
            ConfigSection kyy21 = new EncoderConfig().setSize(new Dimensions(720, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("URBANO L01").build();
            profiles.put(DeviceModel.kyy21, kyy21);
            ConfigSection sh07e = new EncoderConfig().setSize(new Dimensions(768, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("AQUOS PHONE si SH-07E").build();
            profiles.put(DeviceModel.sh07e, sh07e);
            ConfigSection f03f = new EncoderConfig().setSize(new Dimensions(720, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("Disney Mobile on docomo F-03F").build();
            profiles.put(DeviceModel.f03f, f03f);
            ConfigSection lgl22 = new EncoderConfig().setSize(new Dimensions(768, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("LG isai LGL22 / LG G2").build();
            profiles.put(DeviceModel.lgl22, lgl22);
            ConfigSection lgl23 = new EncoderConfig().setSize(new Dimensions(768, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("LG G Flex").build();
            profiles.put(DeviceModel.lgl23, lgl23);
            ConfigSection lgl24 = new EncoderConfig().setSize(new Dimensions(768, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("LG isai LGL24 / LG G3").build();
            profiles.put(DeviceModel.lgl24, lgl24);
            ConfigSection f10d = new EncoderConfig().setSize(new Dimensions(768, 1280)).setVideoEncoder("OMX.Nvidia.h264.encoder").setMimeType("video/avc").setColorFormat(19).setName("F-10D").build();
            profiles.put(DeviceModel.f10d, f10d);
            ConfigSection xperiaA = new EncoderConfig().setSize(new Dimensions(720, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("Xperia A").build();
            profiles.put(DeviceModel.xperiaA, xperiaA);
            ConfigSection note2 = new EncoderConfig().setSize(new Dimensions(720, 1280)).setVideoEncoder("OMX.SEC.AVC.Encoder").setMimeType("video/avc").setColorFormat(21).setName("Galaxy Note 2").build();
            profiles.put(DeviceModel.note2, note2);
            ConfigSection xperiaZ = new EncoderConfig().setSize(new Dimensions(720, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("Xperia Z").build();
            profiles.put(DeviceModel.xperiaZ, xperiaZ);
            ConfigSection wx10k = new EncoderConfig().setSize(new Dimensions(768, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("WX10K").build();
            profiles.put(DeviceModel.wx10k, wx10k);
            ConfigSection xperiaV = new EncoderConfig().setSize(new Dimensions(720, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("Xperia V").build();
            profiles.put(DeviceModel.xperiaV, xperiaV);
            ConfigSection shl21 = new EncoderConfig().setSize(new Dimensions(720, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("AQUOS PHONE SERIE SHL21 Pro").build();
            profiles.put(DeviceModel.shl21, shl21);
            ConfigSection shl22 = new EncoderConfig().setSize(new Dimensions(720, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("AQUOS PHONE SERIE SHL22").build();
            profiles.put(DeviceModel.shl22, shl22);
            ConfigSection shl23 = new EncoderConfig().setSize(new Dimensions(768, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("AQUOS PHONE SERIE SHL23").build();
            profiles.put(DeviceModel.shl23, shl23);
            ConfigSection shl24 = new EncoderConfig().setSize(new Dimensions(768, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("AQUOS PHONE SERIE mini SHL24").build();
            profiles.put(DeviceModel.shl24, shl24);
            ConfigSection shl25 = new EncoderConfig().setSize(new Dimensions(720, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("AQUOS PHONE SERIE SHL25").build();
            profiles.put(DeviceModel.shl25, shl25);
            ConfigSection sbm205sh = new EncoderConfig().setSize(new Dimensions(720, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("AQUOS PHONE ss 205SH").build();
            profiles.put(DeviceModel.sbm205sh, sbm205sh);
            ConfigSection vegaPtl21 = new EncoderConfig().setSize(new Dimensions(720, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("Pantech VEGA PTL21").build();
            profiles.put(DeviceModel.vegaPtl21, vegaPtl21);
            ConfigSection xperiaZL = new EncoderConfig().setSize(new Dimensions(720, 1280)).setMimeType("video/avc").setColorFormat(21).setName("Xperia ZL").build();
            profiles.put(DeviceModel.xperiaZL, xperiaZL);
            ConfigSection infobarA02 = new EncoderConfig().setSize(new Dimensions(768, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("INFOBAR A02").build();
            profiles.put(DeviceModel.infobarA02, infobarA02);
            ConfigSection scl21 = new EncoderConfig().setSize(new Dimensions(768, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("scl21").build();
            profiles.put(DeviceModel.scl21, scl21);
            ConfigSection sh04e = new EncoderConfig().setSize(new Dimensions(768, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("AQUOS PHONE EX SH-04E").build();
            profiles.put(DeviceModel.sh04e, sh04e);
            ConfigSection samsungGalaxyS4 = new EncoderConfig().setSize(new Dimensions(720, 1280)).setVideoEncoder("OMX.Exynos.AVC.Encoder").setMimeType("video/avc").setColorFormat(21).setLevel(4).setSurfaceInput(false).setName("Galaxy S4").build();
            profiles.put(DeviceModel.samsungGalaxyS4, samsungGalaxyS4);
            ConfigSection samsungGalaxyS4Msm = new EncoderConfig().setSize(new Dimensions(720, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setLevel(4).setName("Galaxy S4").build();
            profiles.put(DeviceModel.samsungGalaxyS4Msm, samsungGalaxyS4Msm);
            ConfigSection f02f = new EncoderConfig().setSize(new Dimensions(768, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("ARROWS Tab F-02F").build();
            profiles.put(DeviceModel.f02f, f02f);
            ConfigSection xperiaZ1 = new EncoderConfig().setSize(new Dimensions(720, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("Xperia Z1").build();
            profiles.put(DeviceModel.xperiaZ1, xperiaZ1);
            ConfigSection xperiaZ3 = new EncoderConfig().setSize(new Dimensions(720, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("Xperia Z3").build();
            profiles.put(DeviceModel.xperiaZ3, xperiaZ3);
            // This entry uses the smallest size pair in the table and is the only one that calls
            // setColorSwap(true).
            ConfigSection huaweiMediaPadX = new EncoderConfig().setSize(new Dimensions(384, 640)).setVideoEncoder("OMX.k3.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setColorSwap(true).setLevel(4).setName("Huawei Media Pad X").build();
            profiles.put(DeviceModel.huaweiMediaPadX, huaweiMediaPadX);
            ConfigSection f01f = new EncoderConfig().setSize(new Dimensions(720, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("ARROWS NX F-01F").build();
            profiles.put(DeviceModel.f01f, f01f);
            ConfigSection sh08e = new EncoderConfig().setSize(new Dimensions(768, 1280)).setMimeType("video/avc").setColorFormat(21).setName("AQUOS PAD SH-08E").build();
            profiles.put(DeviceModel.sh08e, sh08e);
            ConfigSection l05d = new EncoderConfig().setSize(new Dimensions(768, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setAudioEnabled(false).setName("L-05D").build();
            profiles.put(DeviceModel.l05d, l05d);
            ConfigSection xx303sh = new EncoderConfig().setSize(new Dimensions(720, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("AQUOS PHONE Xx mini 303SH").build();
            profiles.put(DeviceModel.xx303sh, xx303sh);
            ConfigSection motoG = new EncoderConfig().setSize(new Dimensions(720, 1280)).setMimeType("video/avc").setName("Motorola Moto G").build();
            profiles.put(DeviceModel.motoG, motoG);
            ConfigSection sh01e = new EncoderConfig().setSize(new Dimensions(720, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("AQUOS PHONE si SH-01E").build();
            profiles.put(DeviceModel.sh01e, sh01e);
            ConfigSection sh01f = new EncoderConfig().setSize(new Dimensions(720, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("AQUOS PHONE ZETA SH-01F").build();
            profiles.put(DeviceModel.sh01f, sh01f);
            // Like the entries for the other Nexus-named keys below, this sets size, level and
            // name but no MIME type, encoder name or color format, so those come from
            // EncoderConfig's unset behaviour.
            ConfigSection nexus10 = new EncoderConfig().setSize(new Dimensions(800, 1280)).setLevel(4).setName("Nexus 10").build();
            profiles.put(DeviceModel.nexus10, nexus10);
            ConfigSection mediasXn06e = new EncoderConfig().setSize(new Dimensions(720, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("NEC Medias X N-06E").build();
            profiles.put(DeviceModel.mediasXn06e, mediasXn06e);
            ConfigSection motoX = new EncoderConfig().setSize(new Dimensions(720, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("Motorola Moto X").build();
            profiles.put(DeviceModel.motoX, motoX);
            ConfigSection wx04sh = new EncoderConfig().setSize(new Dimensions(768, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("WX04SH").build();
            profiles.put(DeviceModel.wx04sh, wx04sh);
            ConfigSection samsungGalaxyMega6pt3 = new EncoderConfig().setSize(new Dimensions(720, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setLevel(4).setName("Samsung Galaxy Mega 6.3").build();
            profiles.put(DeviceModel.samsungGalaxyMega6pt3, samsungGalaxyMega6pt3);
            ConfigSection n03e = new EncoderConfig().setSize(new Dimensions(768, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("Disney Mobile on docomo N-03E").build();
            profiles.put(DeviceModel.n03e, n03e);
            ConfigSection htl23 = new EncoderConfig().setSize(new Dimensions(768, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("HTC J Butterfly HTL23").build();
            profiles.put(DeviceModel.htl23, htl23);
            ConfigSection htl22 = new EncoderConfig().setSize(new Dimensions(768, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("HTC J One").build();
            profiles.put(DeviceModel.htl22, htl22);
            ConfigSection htl21 = new EncoderConfig().setSize(new Dimensions(768, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("HTC J Butterfly").build();
            profiles.put(DeviceModel.htl21, htl21);
            ConfigSection sh09d = new EncoderConfig().setSize(new Dimensions(768, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("SH-09D").build();
            profiles.put(DeviceModel.sh09d, sh09d);
            ConfigSection a202f = new EncoderConfig().setSize(new Dimensions(720, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("ARROWS A SoftBank 202F").build();
            profiles.put(DeviceModel.a202f, a202f);
            ConfigSection dignoR = new EncoderConfig().setSize(new Dimensions(720, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("Kyocera Digno R").build();
            profiles.put(DeviceModel.dignoR, dignoR);
            ConfigSection elugaX = new EncoderConfig().setSize(new Dimensions(720, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("ELUGA X P-02").build();
            profiles.put(DeviceModel.elugaX, elugaX);
            ConfigSection elugaP = new EncoderConfig().setSize(new Dimensions(720, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("ELUGA P").build();
            profiles.put(DeviceModel.elugaP, elugaP);
            ConfigSection fjl21 = new EncoderConfig().setSize(new Dimensions(768, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("FJL21").build();
            profiles.put(DeviceModel.fjl21, fjl21);
            ConfigSection optimusIt = new EncoderConfig().setSize(new Dimensions(768, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setAudioEnabled(false).setName("LG Optimus it L-05E").build();
            profiles.put(DeviceModel.optimusIt, optimusIt);
            ConfigSection crystal305SH = new EncoderConfig().setSize(new Dimensions(720, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("AQUOS CRYSTAL 305SH").build();
            profiles.put(DeviceModel.crystal305SH, crystal305SH);
            ConfigSection xperiaZ1f = new EncoderConfig().setSize(new Dimensions(720, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("Xperia Z1f").build();
            profiles.put(DeviceModel.xperiaZ1f, xperiaZ1f);
            ConfigSection sh06e = new EncoderConfig().setSize(new Dimensions(720, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("AQUOS PHONE ZETA SH-06E").build();
            profiles.put(DeviceModel.sh06e, sh06e);
            ConfigSection sh06f = new EncoderConfig().setSize(new Dimensions(800, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("AQUOS PAD SH-06F").build();
            profiles.put(DeviceModel.sh06f, sh06f);
            ConfigSection noteEdge = new EncoderConfig().setSize(new Dimensions(720, 1280)).setMimeType("video/avc").setName("Galaxy Note Edge").build();
            profiles.put(DeviceModel.noteEdge, noteEdge);
            ConfigSection droidMaxx = new EncoderConfig().setSize(new Dimensions(720, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("Motorola Droid Maxx").build();
            profiles.put(DeviceModel.droidMaxx, droidMaxx);
            ConfigSection optimusGPro = new EncoderConfig().setSize(new Dimensions(768, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setAudioEnabled(false).setName("LG Optimus G Pro").build();
            profiles.put(DeviceModel.optimusGPro, optimusGPro);
            ConfigSection xperiaZUltra = new EncoderConfig().setSize(new Dimensions(720, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("Xperia Z Ultra").build();
            profiles.put(DeviceModel.xperiaZUltra, xperiaZUltra);
            ConfigSection xperiaZL2 = new EncoderConfig().setSize(new Dimensions(720, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("Xperia ZL2").build();
            profiles.put(DeviceModel.xperiaZL2, xperiaZL2);
            // This is the only entry without a size, so its dimensions come from EncoderConfig's
            // unset behaviour.
            ConfigSection huaweiH60 = new EncoderConfig().setMimeType("video/avc").setColorFormat(21).setName("Huawei").build();
            profiles.put(DeviceModel.huaweiH60, huaweiH60);
            // This is the only entry that calls setHighProfile(false); it also disables audio.
            ConfigSection sc05d = new EncoderConfig().setSize(new Dimensions(768, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setHighProfile(false).setAudioEnabled(false).setName("Galaxy Note").build();
            profiles.put(DeviceModel.sc05d, sc05d);
            ConfigSection n05e = new EncoderConfig().setSize(new Dimensions(720, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("MEDIAS W N-05E").build();
            profiles.put(DeviceModel.n05e, n05e);
            ConfigSection f07e = new EncoderConfig().setSize(new Dimensions(720, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("Disney Mobile on docomo F-07E").build();
            profiles.put(DeviceModel.f07e, f07e);
            ConfigSection droidMini = new EncoderConfig().setSize(new Dimensions(720, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("Motorola Droid Mini").build();
            profiles.put(DeviceModel.droidMini, droidMini);
            ConfigSection sbm206sh = new EncoderConfig().setSize(new Dimensions(768, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("AQUOS PHONE Xx 206SH").build();
            profiles.put(DeviceModel.sbm206sh, sbm206sh);
            ConfigSection xperiaGX = new EncoderConfig().setSize(new Dimensions(768, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("Xperia GX SO-04D").build();
            profiles.put(DeviceModel.xperiaGX, xperiaGX);
            ConfigSection butterfly = new EncoderConfig().setSize(new Dimensions(720, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("HTC Butterfly").build();
            profiles.put(DeviceModel.butterfly, butterfly);
            ConfigSection xperiaUL = new EncoderConfig().setSize(new Dimensions(720, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("Xperia UL").build();
            profiles.put(DeviceModel.xperiaUL, xperiaUL);
            ConfigSection nexus5 = new EncoderConfig().setSize(new Dimensions(720, 1280)).setLevel(4).setName("Nexus 5").build();
            profiles.put(DeviceModel.nexus5, nexus5);
            ConfigSection nexus4 = new EncoderConfig().setSize(new Dimensions(768, 1280)).setLevel(6).setName("Nexus 4").build();
            profiles.put(DeviceModel.nexus4, nexus4);
            // This is the only entry that supplies GL information, passed as three strings to
            // setGlInfo.
            ConfigSection nexus7 = new EncoderConfig().setSize(new Dimensions(800, 1280)).setLevel(5).setName("Nexus 7").setGlInfo("1.1", "NVIDIA Corporation", "NVIDIA AP").build();
            profiles.put(DeviceModel.nexus7, nexus7);
            ConfigSection nexus7HD = new EncoderConfig().setSize(new Dimensions(800, 1280)).setLevel(5).setName("Nexus 7 HD").build();
            profiles.put(DeviceModel.nexus7HD, nexus7HD);
            ConfigSection sbm101f = new EncoderConfig().setSize(new Dimensions(720, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("ARROWS A SoftBank 101F").build();
            profiles.put(DeviceModel.sbm101f, sbm101f);
            ConfigSection so05d = new EncoderConfig().setSize(new Dimensions(720, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("Xperia SX").build();
            profiles.put(DeviceModel.so05d, so05d);
            ConfigSection n07d = new EncoderConfig().setSize(new Dimensions(768, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("Medias X N-07D").build();
            profiles.put(DeviceModel.n07d, n07d);
            ConfigSection f06e = new EncoderConfig().setSize(new Dimensions(720, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("ARROWS NX F-06E").build();
            profiles.put(DeviceModel.f06e, f06e);
            ConfigSection f06f = new EncoderConfig().setSize(new Dimensions(720, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("Rakuraku Smartphone 3 F-06F").build();
            profiles.put(DeviceModel.f06f, f06f);
            ConfigSection samsungGalaxyS3Msm = new EncoderConfig().setSize(new Dimensions(720, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setLevel(4).setName("Galaxy S3").build();
            profiles.put(DeviceModel.samsungGalaxyS3Msm, samsungGalaxyS3Msm);
            ConfigSection samsungGalaxyS3 = new EncoderConfig().setSize(new Dimensions(720, 1280)).setMimeType("video/avc").setColorFormat(21).setLevel(4).setSurfaceInput(false).setName("Galaxy S3").build();
            profiles.put(DeviceModel.samsungGalaxyS3, samsungGalaxyS3);
            ConfigSection mi2 = new EncoderConfig().setSize(new Dimensions(720, 1280)).setMimeType("video/avc").setColorFormat(21).setName("Xiaomi MI 2").build();
            profiles.put(DeviceModel.mi2, mi2);
            ConfigSection sol21 = new EncoderConfig().setSize(new Dimensions(768, 1280)).setVideoEncoder("OMX.qcom.video.encoder.avc").setMimeType("video/avc").setColorFormat(21).setName("Xperia VL").build();
            profiles.put(DeviceModel.sol21, sol21);
            // Here setName comes first in the chain instead of last; build is still the final
            // call, after all setters have run.
            ConfigSection ducati2fhd = new EncoderConfig().setName("Acer Iconia Tab 8").setSize(new Dimensions(480, 640)).setVideoEncoder("OMX.Intel.hw_ve.h264").setMimeType("video/avc").setColorFormat(21).build();
            profiles.put(DeviceModel.ducati2fhd, ducati2fhd);
        }
    }

    /**
     * The result is never null. Lookup runs only while no profile is cached, so after the first
     * call every caller gets the same instance until setOverrideProfile clears it.
     */
    public static DeviceProfile getProfile()
    {
        if (profile == null)
        {
            // Priority order is override, then cached config, then table. An override therefore
            // hides both other sources, even if a cached config exists.
            if (overrideProfile != null)
            {
                profile = new ConfigProfile(overrideProfile);
            }
            else if (CachedConfig.hasCachedConfig())
            {
                // A cached config that is present but unreadable comes back as null; the profile
                // then stays null and the table lookup below runs instead.
                EncoderConfig cachedConfig = CachedConfig.readCachedConfig();
                if (cachedConfig != null)
                    profile = new ConfigProfile(cachedConfig.build());
            }
            if (profile == null)
            {
                // The table is filled before lookup because getProfile may be the first caller of
                // populateProfiles.
                populateProfiles();
                String device = Norratia.getDevice();
                String board = Norratia.getBoard();
                int sdkVersion = Build.VERSION.SDK_INT;
                // The model is chosen from the device string alone; a null model skips the table
                // and leads to the fallback.
                DeviceModel model = DeviceMatcher.findModel(device);
                if (model != null)
                {
                    // The cast is needed because profiles is a raw HashMap; a model with no entry
                    // gives null and also leads to the fallback.
                    ConfigSection config = (ConfigSection)profiles.get(model);
                    if (config != null)
                        profile = new ConfigProfile(config);
                }
            }
            // RecordingSupport is the catch-all, and it is the one case isDeviceWhitelisted treats
            // as not listed.
            if (profile == null)
                profile = new RecordingSupport();
        }
        return profile;
    }

    /**
     * Produces an object with up to four keys. JSONObject.put with a null value removes the key
     * instead of storing null, so any field still null is simply absent.
     */
    public static JSONObject toJson()
    {
        JSONObject json = new JSONObject();
        try
        {
            json.put("AudioFormat", audioFormat);
            json.put("VideoFormat", videoFormat);
            json.put("AudioCodecInfo", audioCodecInfo);
            json.put("VideoCodecInfo", videoCodecInfo);
        }
        catch (JSONException e)
        {
            // The exception is only printed, so the caller receives whatever keys were put before
            // the failure rather than an error.
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Lazily creates the shared rule list. Every rule method and isDeviceWhitelisted go through
     * this method, so the list exists before it is used, whichever of them is called first.
     */
    private static DeviceRuleList getDeviceList()
    {
        if (deviceList == null)
            deviceList = new DeviceRuleList();
        return deviceList;
    }
}
