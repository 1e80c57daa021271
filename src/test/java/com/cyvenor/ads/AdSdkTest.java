/*
 * Robolectric tests of the ad SDK started through AppSettings.initialize. One runs it against a
 * local AdServer with notifications queued in its preferences and checks which are sent, dropped
 * or kept. The other checks that a blank app key is refused with an error log. The server is
 * stopped after each test.
 */
package com.cyvenor.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.cyvenor.common.AppSettings;
import com.cyvenor.server.AdServer;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {
    private AdServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    @Test
    public void initializeLoadsConfigThenSendsDueNotificationsAndKeepsRefusedOnes() throws Exception {
        server = new AdServer();
        // The SDK's requests go to the local server named in this property.
        System.setProperty("cyvenor.host", server.host());
        Field instance = AdManager.class.getDeclaredField("instance"); // a fresh SDK, even after a test that booted the game
        instance.setAccessible(true);
        // With the static instance set to null, initialize builds a new manager, which reads the
        // stored list below.
        instance.set(null, null);
        Context context = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis() / 1000;
        JSONArray stored = new JSONArray()
                .put(impression("imp-1", now).put("fill_empty", false))
                .put(impression("imp-old", now - 2 * 86400))                 // past the served validity of a day
                .put(new JSONObject().put("impression_time", now))           // no id: refused for good (HTTP 400)
                .put(install("ad-1", "imp-1", now, context.getPackageName())) // sent once its impression is gone
                .put(install("ad-9", "imp-9", now, context.getPackageName())); // the server knows no imp-9
        SharedPreferences preferences = context.getSharedPreferences("mADS", Context.MODE_PRIVATE);
        // commit writes synchronously, so the list is already in the mADS preferences when the SDK
        // starts.
        preferences.edit().putString("notifs.list", stored.toString()).commit();

        AppSettings.initialize(context, "key-1");

        String accepted = "POST /install/key-1/ad-1 ";
        // Sending runs off this thread, so the loop polls every 100 ms, for up to 30 s, until ad-1
        // has been accepted and one notification is left.
        for (int i = 0; i < 300 && (find(accepted) == null || new JSONArray(preferences.getString("notifs.list", "")).length() != 1); i++) {
            Thread.sleep(100);
        }
        // The config request arrives before any notification is sent.
        assertEquals("GET /1_1_0.json", server.received().get(0));
        // Each received entry is the method, the path and a space, followed by the body; find
        // strips that prefix and returns the body as JSON text.
        JSONObject impression = new JSONObject(find("POST /impression/key-1?fill_empty=1 "));
        assertEquals("imp-1", impression.getString("impression_id"));
        assertTrue(impression.has("req_time"));
        assertNotNull(server.received().toString(), find(accepted));
        JSONObject install = new JSONObject(find(accepted));
        assertEquals("imp-1", install.getString("imp"));
        assertEquals(context.getPackageName(), install.getString("pkg_id"));
        assertEquals("1", install.getString("ad_type"));
        assertEquals("Android", install.getString("os_name"));
        assertNotNull(find("POST /install/key-1/ad-9 "));
        // The trailing space in the prefix matches only the impression post without a query
        // string, not the fill_empty=1 one.
        assertNotNull(find("POST /impression/key-1 "));
        // imp-old is dropped without ever being sent.
        assertFalse(server.received().toString().contains("imp-old"));
        JSONArray left = new JSONArray(preferences.getString("notifs.list", ""));
        // Only ad-9 stays queued: imp-1, ad-1 and the entry without an id were all removed, the
        // last one after its refusal.
        assertEquals(1, left.length());
        assertEquals("ad-9", left.getJSONObject(0).getString("code"));
    }

    @Test
    public void emptyKeyIsRefused() {
        AppSettings.initialize(RuntimeEnvironment.getApplication(), "");
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // ShadowLog keeps every Log call made during the test, so the error can be matched by
            // level and text.
            logged |= item.type == Log.ERROR && item.msg.equals("appId parameter cannot be null or blank");
        }
        assertTrue(logged);
    }

    /** The body of the first request that starts with the prefix, null when none came. */
    private String find(String prefix) {
        List<String> received = server.received();
        for (String request : received) {
            if (request.startsWith(prefix)) return request.substring(prefix.length());
        }
        return null;
    }

    private static JSONObject impression(String id, long time) throws Exception {
        return new JSONObject().put("impression_id", id).put("impression_time", time);
    }

    private static JSONObject install(String code, String impressionId, long time, String packageName) throws Exception {
        return new JSONObject().put("ad_type", 1).put("code", code).put("conversion_action", 2).put("detect_via", 2)
                .put("creative_id", 7).put("detect_value", packageName).put("impression_id", impressionId)
                .put("creation_time", time).put("creative_type", 1).put("spot_code", "spot-1");
    }
}
