package com.norratia.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.media.MediaUtils;

import com.norratia.android.Norratia;
import com.norratia.android.login.NorratiaAccount;
import com.norratia.android.recorder.config.ApiError;
import com.norratia.android.recorder.config.LoginResponse;
import com.norratia.android.ui.profile.NotificationsFragment;
import com.norratia.android.ui.profile.SearchFragment;
import com.norratia.android.ui.profile.VideoTabsFragment;
import com.norratia.android.ui.social.DetailCallback;
import com.norratia.android.ui.social.DetailTask;
import com.norratia.android.ui.social.FollowAction;
import com.norratia.android.ui.social.FollowCallback;
import com.norratia.android.ui.social.FollowTask;
import com.norratia.server.SdkServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import jp.jalrito.cocos2dx.GameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The game opens the SDK's main screen: its tabs, badge, search and inbox buttons, and back. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private SdkServer server;
    private GameActivity game;

    @Before
    public void setUp() throws Exception {
        server = new SdkServer("game-dev-key", "game-dev-secret");
        System.setProperty("norratia.server", server.authority());
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private NorratiaActivity open(int mode, String title) {
        GameActivity.openVideoSdk(mode, title, "[]", 0);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(NorratiaActivity.class.getName(), intent.getComponent().getClassName());
        NorratiaActivity sdk = Robolectric.buildActivity(NorratiaActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return sdk;
    }

    private static View find(NorratiaActivity sdk, String id) {
        return sdk.findViewById(MediaUtils.getResourceId("id", id));
    }

    private static List<String> tabs(NorratiaActivity sdk) {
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

    /** Signs in through the sign-in task and keeps the account as the sign-in screen does. */
    private LoginResponse signIn(String name, String password) throws InterruptedException {
        LoginResponse[] got = new LoginResponse[1];
        new DetailTask(new DetailCallback() {
            @Override public void onLoaded(LoginResponse response) { got[0] = response; }
            @Override public void onError(ApiError error) { }
        }).execute(name, password);
        waitFor(() -> got[0] != null);
        Norratia.getSharedPreferences().edit().putString("NorratiaAuthToken", got[0].authToken)
                .putString("NorratiaUsername", name).commit();
        NorratiaAccount.saveUser(got[0].user);
        return got[0];
    }

    @Test
    public void modeZeroShowsTabsBadgeSearchInboxAndBackLeaves() throws Exception {
        server.addAccount("alice1", "secret1", "alice@example.com");
        server.addAccount("bobby2", "secret2", "bob@example.com");
        LoginResponse alice = signIn("alice1", "secret1");
        signIn("bobby2", "secret2");
        boolean[] followed = new boolean[1];
        new FollowTask(new FollowCallback() {
            @Override public void onFollowed(FollowTask task) { followed[0] = true; }
            @Override public void onFollowFailed(FollowTask task, ApiError error) { }
        }, FollowAction.FOLLOW, alice.user).execute();
        waitFor(() -> followed[0]);
        signIn("alice1", "secret1");

        NorratiaActivity sdk = open(0, "");
        assertEquals(Arrays.asList("SHARE", "VIDEOS", "PROFILE"), tabs(sdk));
        TextView badge = (TextView) find(sdk, "tabbar_notifs");
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());
        assertEquals(View.GONE, find(sdk, "tabbar_zero_notifs").getVisibility());

        find(sdk, "tabbar_search").performClick();
        assertTrue(screen(sdk) instanceof SearchFragment);
        sdk.onBackPressed();
        assertTrue(screen(sdk) instanceof VideoTabsFragment);
        find(sdk, "tabbar_notifs_container").performClick();
        assertTrue(screen(sdk) instanceof NotificationsFragment);
        sdk.onBackPressed();
        assertTrue(screen(sdk) instanceof VideoTabsFragment);

        find(sdk, "tabbar_back").performClick();
        assertTrue(sdk.isFinishing());
    }

    @Test
    public void modeOneShowsVideosAndProfileModeTwoOpensSearchWithTitleNoExtrasCloses() throws Exception {
        NorratiaActivity sdk = open(1, "");
        assertEquals(Arrays.asList("VIDEOS", "PROFILE"), tabs(sdk));
        assertEquals(View.VISIBLE, find(sdk, "tabbar_zero_notifs").getVisibility());

        sdk = open(2, "Boss fights");
        assertTrue(screen(sdk) instanceof SearchFragment);
        assertEquals("Boss fights", ((TextView) find(sdk, "header_text")).getText().toString());

        // Started without the game's extras, the SDK closes itself.
        assertTrue(Robolectric.buildActivity(NorratiaActivity.class).setup().get().isFinishing());
    }
}
