/*
 * Runs the game end to end in one JUnit test under Robolectric. Local servers for the video SDK
 * and the ad SDK are started and named through system properties, and an ad impression is seeded
 * in the ad SDK's preferences, all before the game activity is built. The test then prints the
 * game's log, opens the video SDK screen from the game and lists its tab labels. Next it serves
 * and preloads a device encoder config, and finally polls the ad server for what the queued sender
 * posted.
 */
package jp.jalrito.cocos2dx;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.media.MediaUtils;

import com.b.a.b.d;
import com.b.a.b.t;
import com.cyvenor.server.AdServer;
import com.norratia.android.device.CachedConfig;
import com.norratia.android.device.CodecManager;
import com.norratia.android.device.DeviceProfile;
import com.norratia.android.ui.NorratiaActivity;
import com.norratia.server.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

/** The start: boots the game's activity under Robolectric and prints what the game logged. */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
    @Test
    public void start() throws Exception {
        // The video SDK's backend stand-in, with the app's key and secret; the setting points the SDK at it.
        SdkServer server = new SdkServer("game-dev-key", "game-dev-secret");
        System.setProperty("norratia.server", server.authority());
        d.PRODUCTS.put("gem_100", new t("gem_100", "100 Gems", "A pouch of gems", "¥120", "120000000", "JPY")); // the billing stand-in's product list
        // The ad server's stand-in, and one impression a previous session left in the ad SDK's queue.
        AdServer ads = new AdServer();
        System.setProperty("cyvenor.host", ads.host());
        // The entry uses the stored form NotificationQueue keeps, one JSON array string, with the
        // creation time in seconds; commit writes synchronously, so it is on disk before the
        // activity starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("mADS", Context.MODE_PRIVATE).edit().putString("notifs.list",
                "[{\"impression_id\":\"imp-1\",\"impression_time\":" + System.currentTimeMillis() / 1000 + "}]").commit();
        // setup() drives the activity through create, start and resume; afterwards ShadowLog holds
        // everything logged under the game's tag.
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(GameActivity.TAG)) {
            System.out.println(item.msg);
        }
        // The game opens the video SDK's main screen (mode 0) and shows its tabs.
        GameActivity.openVideoSdk(0, "", "[]", 0);
        // Robolectric does not launch started activities itself, so the intent the game started is
        // taken from its shadow and built into the SDK activity here.
        Activity sdk = Robolectric.buildActivity(NorratiaActivity.class, Shadows.shadowOf(game).getNextStartedActivity()).setup().get();
        // The tab bar's first child holds one TextView per tab, read by index below.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) sdk.findViewById(MediaUtils.getResourceId("id", "tabbar_items"))).getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            System.out.println("video SDK tab: " + ((TextView) tabs.getChildAt(i)).getText());
        }
        // The SDK's recorder (not in this code) asks for the device's encoder config: downloaded and cached.
        server.setDeviceConfig("robolectric", "{\"name\":\"robolectric\",\"video_codec\":{\"dimensions\":{\"w\":720,\"h\":1280}}}");
        // The config is registered on the server before preloading, so the download finds the
        // "robolectric" entry.
        CachedConfig.preloadConfig();
        DeviceProfile recording = CodecManager.getProfile();
        System.out.println("recording config: " + recording.getModel() + ", supported " + recording.isSupported());
        // Polls every 100 ms for at most 150 rounds, about 15 s, stopping early once two requests
        // have arrived.
        for (int i = 0; i < 150 && ads.received().size() < 2; i++) { // the queue starts after 5 s
            Thread.sleep(100);
        }
        for (String request : ads.received()) {
            System.out.println("ad server got: " + request);
        }
        ads.stop();
    }
}
