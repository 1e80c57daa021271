package jp.jalrito.cocos2dx;

import com.norratia.server.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The start: boots the game's activity under Robolectric and prints what the game logged. */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
    @Test
    public void start() throws Exception {
        // The video SDK's backend stand-in, with the app's key and secret; the setting points the SDK at it.
        SdkServer server = new SdkServer("game-dev-key", "game-dev-secret");
        System.setProperty("norratia.server", server.authority());
        Robolectric.buildActivity(GameActivity.class).setup();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(GameActivity.TAG)) {
            System.out.println(item.msg);
        }
    }
}
