package jp.jalrito.cocos2dx;

import com.b.a.b.d;
import com.b.a.b.t;
import com.cyvenor.server.AdServer;
import com.norratia.server.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
        RuntimeEnvironment.getApplication().getSharedPreferences("mADS", 0).edit().putString("notifs.list",
                "[{\"impression_id\":\"imp-1\",\"impression_time\":" + System.currentTimeMillis() / 1000 + "}]").commit();
        Robolectric.buildActivity(GameActivity.class).setup();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(GameActivity.TAG)) {
            System.out.println(item.msg);
        }
        for (int i = 0; i < 150 && ads.received().size() < 2; i++) Thread.sleep(100); // the queue starts after 5 s
        for (String request : ads.received()) System.out.println("ad server got: " + request);
        ads.stop();
    }
}
