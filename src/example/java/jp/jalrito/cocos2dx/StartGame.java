package jp.jalrito.cocos2dx;

import com.b.a.b.d;
import com.b.a.b.t;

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
        d.PRODUCTS.put("gem_100", new t("gem_100", "100 Gems", "A pouch of gems", "¥120", "120000000", "JPY")); // the billing stand-in's product list
        Robolectric.buildActivity(GameActivity.class).setup();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(GameActivity.TAG)) {
            System.out.println(item.msg);
        }
    }
}
