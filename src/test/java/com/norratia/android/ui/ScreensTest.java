/*
 * Robolectric UI tests that start GameActivity against a local SdkServer and open the video SDK
 * through GameActivity.openVideoSdk. They launch the started NorratiaActivity from the captured
 * intent and inspect its tab bar and the fragment in rootViewContainer. Views are found by
 * resource name through MediaUtils, and the main looper is idled before each look so that posted
 * fragment work has run. Every launched activity is kept in screens and closed in tearDown.
 */
package com.norratia.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.media.MediaUtils;

import com.norratia.android.ui.profile.NotificationsFragment;
import com.norratia.android.ui.profile.SearchFragment;
import com.norratia.android.ui.profile.VideoTabsFragment;
import com.norratia.server.SdkServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.jalrito.cocos2dx.GameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLooper;

/** The game opens the SDK's main screen: its tabs, search and inbox buttons, and back (the badge: AccountsTest). */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private SdkServer server;
    private GameActivity game;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new SdkServer("game-dev-key", "game-dev-secret");
        // The property is set before the game starts, so the SDK talks to this server.
        System.setProperty("norratia.server", server.authority());
        game = launch(GameActivity.class, null);
    }

    @After
    public void tearDown() {
        // Closing each controller takes its activity through pause, stop and destroy.
        screens.forEach(ActivityController::close);
        server.stop();
    }

    /** Starts a screen as Android does; tearDown closes it, so none of its views lays out in a later test. */
    private <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    private NorratiaActivity open(int mode, String title) {
        GameActivity.openVideoSdk(mode, title, "[]", 0);
        // The game only records the started intent, so the test captures it from the game's shadow
        // and checks that it targets the SDK screen.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(NorratiaActivity.class.getName(), intent.getComponent().getClassName());
        NorratiaActivity sdk = launch(NorratiaActivity.class, intent);
        // Fragment transactions posted during setup run only when the main looper idles.
        ShadowLooper.idleMainLooper();
        return sdk;
    }

    private static View find(NorratiaActivity sdk, String id) {
        return sdk.findViewById(MediaUtils.getResourceId("id", id));
    }

    private static List<String> tabs(NorratiaActivity sdk) {
        // The first child of tabbar_items holds the tab views, each a TextView showing its title.
        ViewGroup strip = (ViewGroup) ((ViewGroup) find(sdk, "tabbar_items")).getChildAt(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            titles.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    private static Fragment screen(NorratiaActivity sdk) {
        ShadowLooper.idleMainLooper();
        return sdk.getSupportFragmentManager().findFragmentById(MediaUtils.getResourceId("id", "rootViewContainer"));
    }

    @Test
    @Config(qualifiers = "w360dp")
    public void modeZeroShowsTabsSearchInboxAndBackLeaves() throws Exception {
        NorratiaActivity sdk = open(0, "");
        assertEquals(Arrays.asList("SHARE", "VIDEOS", "PROFILE"), tabs(sdk));
        // At phone width the bar holds every title in full. The test's fonts measure no real widths, so
        // a capital counts 0.6 em (the platform font's are 0.57 to 0.64 em).
        ViewGroup bar = (ViewGroup) find(sdk, "tabbar_items");
        // Each tab's need is its padding plus an estimated text width: a five-letter title at a 40
        // px text size needs 5 x 0.6 x 40 = 120 px before padding.
        float needed = 0;
        for (int i = 0; i < ((ViewGroup) bar.getChildAt(0)).getChildCount(); i++) {
            TextView tab = (TextView) ((ViewGroup) bar.getChildAt(0)).getChildAt(i);
            needed += tab.getPaddingLeft() + tab.getPaddingRight() + 0.6f * tab.getTextSize() * tab.length();
        }
        // The sum must fit the bar's laid-out width at the 360dp qualifier.
        assertTrue(needed <= bar.getWidth());

        find(sdk, "tabbar_search").performClick();
        assertTrue(screen(sdk) instanceof SearchFragment);
        sdk.onBackPressed();
        assertTrue(screen(sdk) instanceof VideoTabsFragment);
        // Back from the search, the tabs still move up for the keyboard, which leaves 200 px less of the screen.
        View tabs = ((ViewGroup) screen(sdk).getView()).getChildAt(0);
        // The translation is compared across a global layout pass at the smaller height, so a
        // listener lost during the back navigation would leave it unchanged.
        float before = tabs.getTranslationY();
        Display display = ShadowDisplay.getDefaultDisplay();
        shadowOf(display).setHeight(display.getHeight() - 200);
        tabs.getViewTreeObserver().dispatchOnGlobalLayout();
        assertTrue(tabs.getTranslationY() != before);
        find(sdk, "tabbar_notifs_container").performClick();
        assertTrue(screen(sdk) instanceof NotificationsFragment);
        sdk.onBackPressed();
        assertTrue(screen(sdk) instanceof VideoTabsFragment);

        // The back button in the tab bar finishes the SDK activity.
        find(sdk, "tabbar_back").performClick();
        assertTrue(sdk.isFinishing());
    }

    @Test
    public void modeOneShowsVideosAndProfileModeTwoOpensSearchWithTitleNoExtrasCloses() throws Exception {
        NorratiaActivity sdk = open(1, "");
        assertEquals(Arrays.asList("VIDEOS", "PROFILE"), tabs(sdk));
        assertEquals(View.VISIBLE, find(sdk, "tabbar_zero_notifs").getVisibility());

        // Each open starts another SDK activity from the game; the earlier one stays open until
        // tearDown.
        sdk = open(2, "Boss fights");
        assertTrue(screen(sdk) instanceof SearchFragment);
        assertEquals("Boss fights", ((TextView) find(sdk, "header_text")).getText().toString());
        // Recreated, as after a rotation or a restored process, it shows the same search.
        ActivityController<?> search = screens.get(screens.size() - 1).recreate();
        Fragment again = screen((NorratiaActivity) search.get());
        assertTrue(again instanceof SearchFragment);
        assertEquals("Boss fights", ((TextView) again.getView().findViewById(MediaUtils.getResourceId("id", "header_text"))).getText().toString());

        // Started without the game's extras, the SDK closes itself.
        assertTrue(launch(NorratiaActivity.class, null).isFinishing());
    }
}
