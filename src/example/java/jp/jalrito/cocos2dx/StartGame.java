package jp.jalrito.cocos2dx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The start: boots the game's activity under Robolectric and prints what the game logged. */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
    @Test
    public void start() {
        Robolectric.buildActivity(GameActivity.class).setup();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(GameActivity.TAG)) {
            System.out.println(item.msg);
        }
    }
}
