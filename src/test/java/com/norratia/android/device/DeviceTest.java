/*
 * Robolectric tests of CodecManager's device decision: the built-in table of known boards and
 * devices, whitelist and blacklist rules per board, device and API level, the report of
 * unsupported devices to a local SdkServer, the remote config that CachedConfig fetches and
 * caches, and the report requests posted to the data host. Board and device come from ShadowBuild,
 * and fresh clears CodecManager's static state so that each test decides anew.
 */
package com.norratia.android.device;

import static org.junit.Assert.*;

import com.norratia.android.DeveloperKeyProvider;
import com.norratia.android.Norratia;
import com.norratia.android.api.request.AccountPostRequest;
import com.norratia.android.api.request.ConfigLogPostRequest;
import com.norratia.android.api.request.SdkPostRequest;
import com.norratia.android.oauth.ConfigSection;
import com.norratia.server.SdkServer;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    private SdkServer server;

    @Before
    public void fresh() throws Exception {
        DeveloperKeyProvider.init(RuntimeEnvironment.getApplication());
        // These static fields hold the decision and its rules. Booleans go back to false and the
        // rest to null, so no profile or rule from an earlier test remains.
        for (String name : new String[] {"deviceList", "profile", "overrideProfile", "allDevicesWhitelisted", "skipInfoList"}) {
            Field f = CodecManager.class.getDeclaredField(name);
            f.setAccessible(true);
            // The cast to Object lets the conditional mix a boxed false with null.
            f.set(null, f.getType() == boolean.class ? (Object) false : null);
        }
    }

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    /**
     * Clearing the override profile makes the next getProfile look at the new board and device.
     */
    private static void device(String board, String device) {
        ShadowBuild.setBoard(board);
        ShadowBuild.setDevice(device);
        CodecManager.setOverrideProfile(null);
    }

    @Test
    public void tableGivesTheDevicesProfileAndTheNewestRuleWins() {
        device("MSM8960", "SH-02E");
        // This board and device pair is in the table and is supported.
        assertTrue(CodecManager.isDeviceWhitelisted());
        DeviceProfile profile = CodecManager.getProfile();
        assertEquals("AQUOS PHONE ZETA SH-02E", profile.getModel());
        assertTrue(profile.isSupported());

        // Each new rule overrides the earlier ones: the board rule turns the device off, and the
        // device rule turns it back on even though it is given in lower case.
        CodecManager.blacklistBoard("MSM8960");
        assertFalse(CodecManager.isDeviceWhitelisted());
        CodecManager.whitelistDevice("sh-02e");
        assertTrue(CodecManager.isDeviceWhitelisted());
        // A rule for the next API level does not affect the running one; a rule for the running
        // level does.
        CodecManager.blacklistDeviceOnVersion("sh-02e", android.os.Build.VERSION.SDK_INT + 1);
        assertTrue(CodecManager.isDeviceWhitelisted());
        CodecManager.blacklistDeviceOnVersion("sh-02e", android.os.Build.VERSION.SDK_INT);
        assertFalse(CodecManager.isDeviceWhitelisted());

        // a model without a table entry falls back to RecordingSupport
        device("goya", "goya");
        assertFalse(CodecManager.getProfile() instanceof ConfigProfile);
    }

    @Test
    public void unlistedDeviceIsRefusedUnlessAllAreWhitelisted() throws Exception {
        server = new SdkServer("key", "secret");
        // The SDK's server address is taken from this property.
        System.setProperty("norratia.server", server.authority());
        device("goldfish", "generic_x86");
        DeviceProfile profile = CodecManager.getProfile();
        assertFalse(profile.isSupported());
        assertEquals("Device not whitelisted: board = goldfish device = generic_x86", profile.getDisabledReason());
        // The report is sent off this thread, so the test waits up to 5 s for it.
        for (int i = 0; i < 500 && server.reports.isEmpty(); i++) {
            Thread.sleep(10);
        }
        // reports holds path and body pairs in the order they arrived.
        assertEquals("/v1/codecinfo/", server.reports.get(0)[0]);
        JSONObject reported = new JSONObject(server.reports.get(0)[1]).getJSONObject("profile");
        assertEquals("generic_x86", reported.getString("device"));
        assertEquals(profile.getDisabledReason(), reported.getString("reason"));

        // Whitelisting all devices lets the unlisted emulator through, yet a board rule set
        // afterwards still blocks it.
        CodecManager.whitelistAllDevices();
        assertTrue(CodecManager.isDeviceWhitelisted());
        CodecManager.blacklistBoard("goldfish");
        assertFalse(CodecManager.isDeviceWhitelisted());

        // blacklist default: the rules and the table no longer count
        device("MSM8960", "SH-02E");
        // After the switch, the device in the table is refused until the rule for its board at the
        // running level admits it.
        CodecManager.useBlacklistDefault();
        assertFalse(CodecManager.isDeviceWhitelisted());
        CodecManager.whitelistBoardOnVersion("msm8960", android.os.Build.VERSION.SDK_INT);
        assertTrue(CodecManager.isDeviceWhitelisted());
        // getProfile and the checks ran several times after the first report, yet only that one
        // report was posted.
        assertEquals("the unlisted device is reported once", 1, server.reports.size());
    }

    @Test
    public void remoteConfigIsCachedBuiltAndHandedToCodecManager() throws Exception {
        device("MSM8960", "SH-02E");
        server = new SdkServer("key", "secret");
        System.setProperty("norratia.server", server.authority());
        Norratia.initKeyAndSecret("key", "secret", "Game");
        // The config is served for the lowercase device name. It asks for 1080x1920 at level 5, no
        // surface input, padding rule 7, a disabled device and one unsupported renderer.
        server.setDeviceConfig("sh-02e", "{\"name\":\"remote\",\"video_codec\":{\"dimensions\":{\"w\":1080,\"h\":1920},"
                + "\"level\":5,\"surface_input\":false},\"image_buffer\":{\"padding_rule\":7},\"disable_device\":true,"
                + "\"unsupported_renderers\":[{\"renderer\":\"R\",\"vendor\":\"V\",\"version\":\"3.0\"}]}");
        assertFalse(CachedConfig.hasCachedConfig());

        // preloadConfig is done by the time of the asserts: the cache exists and CodecManager
        // holds a ConfigProfile built from it.
        CachedConfig.preloadConfig();

        assertTrue(CachedConfig.hasCachedConfig());
        ConfigProfile profile = (ConfigProfile) CodecManager.getProfile();
        ConfigSection config = profile.config;
        assertEquals("remote", config.name);
        assertEquals(5, config.videoLevel);
        assertFalse(config.videoSurfaceInput);
        // High profile is not in the JSON, so this true comes from the built config itself.
        assertTrue(config.videoHighProfile);
        // padding rule 7 on 1080x1920: strides rounded to 16, the luma plane to 2048 bytes
        assertEquals(1088, config.videoStrideYPortrait);
        assertEquals(544, config.videoStrideUPortrait);
        assertEquals(15360, config.videoChromaOffsetPortrait);
        assertEquals(3840, config.videoPlanarOffsetPortrait);
        assertEquals(1920, config.videoStrideYLandscape);
        assertEquals(15360, config.videoChromaOffsetLandscape);
        assertEquals(3840, config.videoPlanarOffsetLandscape);
        assertEquals(new DeviceKey("R", "V", "3.0"), config.unsupportedRenderer[0]);
        // disable_device makes the profile unsupported.
        assertFalse(profile.isSupported());

        // the cache alone configures the next start, with the server gone
        server.stop();
        server = null;
        CodecManager.setOverrideProfile(null);
        // A config profile's model is the config's name, here read from the cache alone.
        assertEquals("remote", CodecManager.getProfile().getModel());
    }

    @Test
    public void codecReportsArePostedToTheDataHost() throws Exception {
        device("MSM8960", "SH-02E");
        server = new SdkServer("key", "secret");
        System.setProperty("norratia.server", server.authority());
        CodecManager.videoCodecInfo = "OMX.qcom.video.encoder.avc";
        // Closing each entity's content frees the client's single connection for the next request.
        DefaultHttpClient client = new DefaultHttpClient();
        for (HttpUriRequest request : new HttpUriRequest[] {new SdkPostRequest(), new SdkPostRequest("clip-1"),
                new AccountPostRequest(), new ConfigLogPostRequest()}) {
            client.execute(request).getEntity().getContent().close();
        }
        assertEquals(4, server.reports.size());
        assertEquals("/v1/codecinfo/", server.reports.get(0)[0]);
        JSONObject profile = new JSONObject(server.reports.get(0)[1]).getJSONObject("profile");
        assertEquals("sh-02e", profile.getString("device"));
        assertEquals("AQUOS PHONE ZETA SH-02E", profile.getString("model"));
        assertTrue(profile.getBoolean("supported"));
        assertEquals("/v1/videocodecinfo/", server.reports.get(1)[0]);
        JSONObject video = new JSONObject(server.reports.get(1)[1]);
        assertEquals("clip-1", video.getString("identifier"));
        // codecs is a JSON string nested in the body, so it is parsed a second time.
        assertEquals("OMX.qcom.video.encoder.avc", new JSONObject(video.getString("codecs")).getString("VideoCodecInfo"));
        assertEquals("/v1/sendcodecquery/", server.reports.get(2)[0]);
        assertEquals("/v1/testconfiglog/", server.reports.get(3)[0]);
    }
}
