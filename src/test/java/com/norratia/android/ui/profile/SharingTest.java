/*
 * Drives the SDK's Share tab under Robolectric against an in-process SdkServer. Each test launches
 * the game activity, has it open the SDK screen, and pulls the Share page out of the tabs fragment
 * to tap its views directly. A recording is written to the SDK's output folder before the tab
 * opens, so the tab finds it, and signing in stores the token the uploader later sends. Uploads
 * run by building the UploadService the Share button asked for and idling the main looper until a
 * registered upload listener reports the end. Every launched activity goes into screens and is
 * closed in tearDown, before the server stops.
 */
package com.norratia.android.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import app.util.media.MediaUtils;

import com.norratia.android.AuthListener;
import com.norratia.android.Norratia;
import com.norratia.android.UploadService;
import com.norratia.android.login.FacebookShare;
import com.norratia.android.login.TwitterAuth;
import com.norratia.android.recorder.config.ApiError;
import com.norratia.android.recorder.config.LoginResponse;
import com.norratia.android.ui.NorratiaActivity;
import com.norratia.android.ui.ReplayActivity;
import com.norratia.android.ui.WebActivity;
import com.norratia.android.ui.social.SignInCallback;
import com.norratia.android.ui.social.SignInTask;
import com.norratia.server.SdkServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import jp.jalrito.cocos2dx.GameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The Share tab of the SDK's main screen: upload and share, the networks' web sign-in, the replay preview. */
@RunWith(RobolectricTestRunner.class)
public class SharingTest {
    /**
     * Answers the SDK's calls and file downloads at the authority written to the norratia.server
     * property; made fresh per test and stopped in tearDown.
     */
    private SdkServer server;
    private GameActivity game;
    /**
     * Folder written by record(); it stays null in a test that never records.
     */
    private File recording;
    /**
     * Controllers of every launched activity, in launch order. Tests drive the last one's
     * lifecycle, and tearDown closes them all.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new SdkServer("game-dev-key", "game-dev-secret");
        // The property is set before the game activity is launched, so every screen opened from it
        // in this test talks to this server.
        System.setProperty("norratia.server", server.authority());
        game = launch(GameActivity.class, null);
        // The registry is reached through static calls, so a listener registered by an earlier
        // test would otherwise still be told of this test's uploads.
        com.norratia.android.UploadListenerRegistry.getListeners().clear();
    }

    @After
    public void tearDown() {
        // The screens are closed while the server still answers; only then is the server stopped.
        screens.forEach(ActivityController::close);
        server.stop();
    }

    /** Starts a screen as Android does; tearDown closes it, so none of its views lays out in a later test. */
    private <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, postCreate, resume and visible, so the
        // returned activity already has its views.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /**
     * Polls up to 2000 rounds, sleeping 10 ms and idling the main looper each round, so results
     * posted from worker threads reach the views. After about 20 seconds a final check fails the
     * test with "timed out".
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** A recording in the SDK's output folder as the recorder leaves it: video, voice, thumbnail. */
    private void record() throws Exception {
        // The folder name rec1 becomes the video's localId, which the first test asserts.
        recording = new File(MediaUtils.getOutputPath(), "rec1");
        recording.mkdirs();
        // 300 KiB of zero bytes, a size the first test checks again after downloading the file
        // back from the server.
        Files.write(new File(recording, "video.mp4").toPath(), new byte[300 * 1024]);
        Files.write(new File(recording, "voice.mp4").toPath(), new byte[] {5, 6});
        // Any decodable image serves as the thumbnail; the first test waits until the tab shows it
        // as a BitmapDrawable.
        try (FileOutputStream out = new FileOutputStream(new File(recording, "thumbnail.jpg"))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private void signIn(String name) throws InterruptedException {
        // The account must exist on the server before SignInTask sends its credentials.
        server.addAccount(name, "secret1", name + "@example.com");
        // A one-slot array lets the anonymous callback hand the response to the polling lambda.
        LoginResponse[] got = new LoginResponse[1];
        new SignInTask(new SignInCallback() {
            @Override public void onLoaded(LoginResponse response) { got[0] = response; }
            // A failed sign-in is ignored here, so it leaves got[0] null and waitFor fails with
            // "timed out".
            @Override public void onError(ApiError error) { }
        }).execute(name, "secret1");
        waitFor(() -> got[0] != null);
        // Stored under NorratiaAuthToken, the token makes later SDK requests signed in; commit()
        // writes it before the tab opens.
        Norratia.getSharedPreferences().edit().putString("NorratiaAuthToken", got[0].authToken).commit();
    }

    /** Opens the SDK as the game does in mode 0 and returns its Share tab. */
    private ShareFragment openShareTab() {
        // The game's static call only asks the game activity to start the SDK screen. Robolectric
        // records that start without running it, so the intent is read back and launched by hand.
        GameActivity.openVideoSdk(0, "", "[]", 0);
        Intent intent = shadowOf(game).getNextStartedActivity();
        NorratiaActivity sdk = launch(NorratiaActivity.class, intent);
        // Idling runs the fragment transactions posted during setup, so the tab pages exist before
        // they are searched.
        ShadowLooper.idleMainLooper();
        // The root container holds the tabs fragment, and the tab pages are its child fragments.
        return tab(sdk.getSupportFragmentManager().findFragmentById(MediaUtils.getResourceId("id", "rootViewContainer")), ShareFragment.class);
    }

    /** The page of this type among the video tabs'. */
    private static <T> T tab(Fragment tabs, Class<T> type) {
        // Only pages already in the child fragment manager are searched; a page not yet created
        // makes this throw.
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Taps the share target at the index (0 Email, 1 LINE, 3 Facebook, 4 Twitter) and lets its toggle settle. */
    private static void tapTarget(ShareFragment share, int index) {
        // Idling after the click lets the toggle's posted work run, such as writing its preference
        // or starting an activity, before the caller checks the result.
        share.shareTargetViews[index].performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Runs the upload service started by the Share button on its worker thread. */
    private static void runUploadService(ShareFragment share, boolean[] done) throws InterruptedException {
        // The Share button starts UploadService through the application. Robolectric only records
        // that start, so the service is built and its start command is run here.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UploadService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(UploadService.class, started).create().startCommand(0, 1);
        // done is shared with the listener the test registered, which flips it when the upload
        // reaches its last call.
        waitFor(() -> done[0]);
    }

    @Test
    public void shareTabShowsRecordingUploadsAndSharesToChosenTarget() throws Exception {
        record();
        // With the voice overlay on, the voice file is uploaded too, which the expected step list
        // below relies on.
        com.norratia.android.DeveloperKeyProvider.setVoiceOverlayEnabled(true);
        signIn("alice1");
        ShareFragment share = openShareTab();
        // The thumbnail loads asynchronously; a BitmapDrawable in the image view means the
        // recording's image has arrived.
        waitFor(() -> share.thumbnail.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        assertEquals("rec1", share.video.localId);
        assertTrue(share.shareButton.isEnabled());
        assertEquals(7, share.shareTargetViews.length);

        // The input is "Boss", a newline, "run #1? " and 120 x's, 133 characters in all. The field
        // drops the newline and keeps only 100 characters.
        share.titleEdit.setText("Boss\nrun #1? " + "x".repeat(120));
        assertEquals(100, share.titleEdit.getText().length());
        assertFalse(share.titleEdit.getText().toString().contains("\n"));
        // 600 characters are cut to the description's 500.
        share.descriptionEdit.setText("y".repeat(600));
        assertEquals(500, share.descriptionEdit.getText().length());
        // The link placeholder appears twice, so the email text later shows whether every
        // occurrence is replaced, not just the first.
        share.descriptionEdit.setText("See $(NORRATIA_VIDEO_LINK) and $(NORRATIA_VIDEO_LINK)");

        // Email needs no installed app, so its toggle stays on and is saved as shareOnEmail.
        tapTarget(share, 0);
        assertTrue(Norratia.getSharedPreferences().getBoolean("shareOnEmail", false));
        // No activity yet answers the line: view intent, so the LINE toggle turns itself back off.
        tapTarget(share, 1);
        assertFalse("no LINE app: the toggle goes back off", Norratia.getSharedPreferences().getBoolean("shareOnLINE", true));
        android.content.pm.ResolveInfo lineApp = new android.content.pm.ResolveInfo();
        lineApp.activityInfo = new android.content.pm.ActivityInfo();
        lineApp.activityInfo.packageName = "jp.naver.line.android";
        // Registering an activity for that exact intent makes the LINE app check pass on the
        // second tap.
        shadowOf(game.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("line://msg/text/test")), lineApp);
        tapTarget(share, 1);
        assertTrue(Norratia.getSharedPreferences().getBoolean("shareOnLINE", false));
        // KakaoTalk is missing as well; its toggle stays off and the app's store details page is
        // opened instead.
        tapTarget(share, 2);
        assertFalse(Norratia.getSharedPreferences().getBoolean("shareOnKakaoTalk", true));
        assertEquals("market://details?id=com.kakao.talk", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        List<String> steps = new ArrayList<>();
        List<Float> progress = new ArrayList<>();
        boolean[] done = new boolean[1];
        // A dynamic proxy records the name of each listener call, folding repeats, so any number
        // of uploadProgressed calls in a row counts once. The order of stages can then be compared
        // exactly.
        com.norratia.android.UploadListenerRegistry.register((com.norratia.android.UploadListener) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {com.norratia.android.UploadListener.class}, (proxy, method, args) -> {
                    // Methods declared on Object are answered below instead of being recorded.
                    if (!method.getDeclaringClass().equals(Object.class)) {
                        // The lock guards the list against calls arriving from the upload's thread
                        // and from the main thread.
                        synchronized (steps) {
                            if (steps.isEmpty() || !steps.get(steps.size() - 1).equals(method.getName())) {
                                steps.add(method.getName());
                            }
                        }
                        // shareTo is the last call of a run, so it ends runUploadService's wait.
                        done[0] |= method.getName().equals("shareTo");
                        if (method.getName().equals("uploadProgressed")) {
                            // The id is the first argument; args[1] is the fraction.
                            progress.add((Float) args[1]);
                        }
                        return null;
                    }
                    // equals compares by identity and the rest get the identity hash, as an object
                    // with no overrides would.
                    return method.getName().equals("equals") ? proxy == args[0] : System.identityHashCode(proxy);
                }));
        share.shareButton.performClick();
        // The title locks and the button reads Uploading as soon as it is tapped, before the
        // service has even run.
        assertFalse(share.titleEdit.isEnabled());
        assertEquals(text(MediaUtils.getResourceId("string", "norratiaUploading")), share.shareButton.getText().toString());
        runUploadService(share, done);
        ShadowLooper.idleMainLooper();
        // A video id is reserved first, then the video and the voice upload in turn, each with its
        // own progress, and the share comes only after the uploader is done.
        assertEquals(List.of("uploadStarted", "receivedVideoId", "videoUploadStarted", "uploadProgressed", "videoUploadFinished",
                "voiceUploadStarted", "uploadProgressed", "voiceUploadFinished", "uploadFinished", "uploaderDone", "shareTo"), steps);
        // Progress rises strictly and ends at exactly 1 across both files, so each fraction
        // measures the whole upload, not a single file.
        for (int i = 1; i < progress.size(); i++) {
            assertTrue("the progress rises: " + progress, progress.get(i) > progress.get(i - 1));
        }
        assertEquals(1f, progress.get(progress.size() - 1), 0f);
        assertTrue("the Uploading toast", ShadowToast.showedToast(text(MediaUtils.getResourceId("string", "norratiaUploading"))));

        // serverId is the id reserved on the server. Reading the file back from the server's files
        // path checks that all 300 KiB arrived.
        String videoId = share.video.serverId;
        assertNotNull(videoId);
        try (InputStream in = new URL("http://" + server.authority() + "/files/" + videoId + "/video.mp4").openStream()) {
            assertEquals(300 * 1024, in.readAllBytes().length);
        }
        assertTrue(share.video.uploaded);
        assertTrue(share.titleEdit.isEnabled());
        // After the upload the form unlocks and the button returns to its Share text.
        assertEquals(text(MediaUtils.getResourceId("string", "norratiaShareButton")), share.shareButton.getText().toString());
        assertEquals(text(MediaUtils.getResourceId("string", "norratiaUploadFinished")), ShadowToast.getTextOfLatestToast());

        // Email opens through a chooser started for a result, and its EXTRA_INTENT carries the
        // email itself.
        Intent chooser = shadowOf(share.getActivity()).getNextStartedActivityForResult().intent;
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String link = "https://www.clipcast.example/v/" + videoId;
        // Both placeholders became the video's link.
        assertEquals("See " + link + " and " + link, email.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(email.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Boss run"));
        assertEquals(chooser, shadowOf(game).getNextStartedActivity());
        // Only the chooser has started so far; LINE is held back until the chooser returns.
        assertNull("LINE waits for the chooser", shadowOf(game).getNextStartedActivity());
        // Returning RESULT_OK to the chooser's request lets the next target, LINE, start. Its
        // URI's last segment is the title, a dash and the link.
        shadowOf(share.getActivity()).receiveResult(chooser, android.app.Activity.RESULT_OK, null);
        assertEquals(share.titleEdit.getText() + " - " + link, shadowOf(game).getNextStartedActivity().getData().getLastPathSegment());

        // Shared a second time with the records reset, the already uploaded video only runs the
        // done and share calls.
        steps.clear();
        done[0] = false;
        share.shareButton.performClick();
        runUploadService(share, done);
        assertEquals("uploaded already: only shared again", List.of("uploaderDone", "shareTo"), steps);
        assertNotNull(shadowOf(share.getActivity()).getNextStartedActivityForResult());
    }

    @Test
    public void withoutRecordingTheTabSaysSoAFailedUploadOffersRetryAndASignedOutUploadIsClaimedAtSignIn() throws Exception {
        // Opened before any recording exists, the tab disables Share, shows the no-video text and
        // hides the title field.
        ShareFragment empty = openShareTab();
        assertFalse(empty.shareButton.isEnabled());
        assertEquals(text(MediaUtils.getResourceId("string", "norratiaNoVideoAvailable")), empty.shareButton.getText().toString());
        assertEquals(View.INVISIBLE, empty.titleEdit.getVisibility());

        // The empty tab stays open, so it is told of the upload below too.
        record();
        ShareFragment share = openShareTab();
        boolean[] done = new boolean[1];
        com.norratia.android.UploadListenerRegistry.register(new TestUploadListener(done));
        // A token the server does not know goes with the reservation request.
        Norratia.getSharedPreferences().edit().putString("NorratiaAuthToken", "expired").commit();
        share.shareButton.performClick();
        runUploadService(share, done);
        ShadowLooper.idleMainLooper();
        assertFalse("an expired session: the server refuses the reservation", share.video.uploaded);
        assertEquals(text(MediaUtils.getResourceId("string", "norratiaRetry")), share.shareButton.getText().toString());
        assertTrue(share.shareButton.isEnabled());
        assertEquals(text(MediaUtils.getResourceId("string", "norratiaUploadFailed")), ShadowToast.getTextOfLatestToast());

        // With no token the upload goes through for the device rather than for an account. Email
        // is toggled on, so a chooser starts once the upload ends.
        Norratia.getSharedPreferences().edit().remove("NorratiaAuthToken").commit();
        tapTarget(share, 0);
        done[0] = false;
        share.shareButton.performClick();
        runUploadService(share, done);
        // The chooser starts after the uploader reports done, so this waits for the started
        // activity itself.
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        assertTrue("signed out: uploaded for the device", share.video.uploaded);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(game).getNextStartedActivity().getAction());
        String videoId = share.video.serverId;

        // Signing in through the profile tab's button and then the sign-in screen, as a user
        // would, links the device's upload to the account. The app announces this with a dialog
        // titled with the unclaimed-videos text.
        server.addAccount("bobby2", "secret2", "bob@example.com");
        ProfileVideosFragment profile = tab(share.getParentFragment(), ProfileVideosFragment.class);
        profile.getView().findViewById(MediaUtils.getResourceId("id", "signIn")).performClick();
        ShadowLooper.idleMainLooper();
        // The sign-in screen replaces the fragment in the root container, so it is read from
        // there.
        SignInFragment signIn = (SignInFragment) share.getActivity().getSupportFragmentManager().findFragmentById(MediaUtils.getResourceId("id", "rootViewContainer"));
        signIn.usernameField.setText("bobby2");
        signIn.passwordField.setText("secret2");
        signIn.getView().findViewById(MediaUtils.getResourceId("id", "signIn")).performClick();
        String added = text(MediaUtils.getResourceId("string", "norratiaUnclaimedVideos"));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && added.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        // The profile's list ends up holding exactly the one video uploaded while signed out.
        waitFor(() -> profile.videos.size() == 1);
        assertEquals(videoId, ((com.norratia.android.recorder.config.Video) profile.videos.get(0)).id);
    }

    /** Tells done once the uploader finished, either way. */
    private static final class TestUploadListener implements com.norratia.android.UploadListener {
        /**
         * Shared with the test, which clears it between runs and polls it through waitFor.
         */
        private final boolean[] done;
        TestUploadListener(boolean[] done) { this.done = done; }
        @Override public void uploadStarted(String id, int tasks) { }
        @Override public void receivedVideoId(String id, String videoId) { }
        @Override public void videoUploadStarted(String id) { }
        @Override public void videoUploadFinished(String id) { }
        @Override public void voiceUploadStarted(String id) { }
        @Override public void voiceUploadFinished(String id) { }
        @Override public void uploadProgressed(String id, float fraction) { }
        @Override public void uploadFinished(String id) { }
        @Override public void uploaderDone(String id, boolean success) { done[0] = true; }
        @Override public void shareTo(List targets, String id, String message) { }
    }

    /** The sign-in window the toggle opened, with its web view. */
    private WebActivity signInWindow(ShareFragment share) throws InterruptedException {
        // The sign-in start can follow work done off the main thread, so it is awaited, then
        // launched by hand because Robolectric only records starts.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
        WebActivity window = launch(WebActivity.class, opened);
        ShadowLooper.idleMainLooper();
        return window;
    }

    private static WebView webView(WebActivity window) {
        // The sign-in page lives in an OAuthLoginFragment under the window's container; its
        // webView wrapper holds the actual WebView.
        return ((OAuthLoginFragment) window.getSupportFragmentManager().findFragmentById(12321)).webView.getWebView();
    }

    @Test
    public void webSignInRedirectKeepsTheTokenAndTellsTheAuthCenter() throws Exception {
        record();
        ShareFragment share = openShareTab();
        List<String> told = new ArrayList<>();
        AuthListener listener = new AuthListener() {
            @Override public void onAuthChange(String network, boolean loggedIn) { told.add(network + " " + loggedIn); }
            @Override public void onUsernameUpdate(String network) { }
        };
        // The auth center tells its listeners of each network's sign-in change; the entries read
        // like "Facebook true".
        Norratia.getAuthCenter().addListener(listener);

        // Index 3 is Facebook. With no session, it opens the web sign-in window, and the toggle is
        // on at once.
        tapTarget(share, 3);
        WebActivity facebook = signInWindow(share);
        // Sent to the background and back, the window still shows its page.
        screens.get(screens.size() - 1).pause().stop().restart().resume();
        WebView web = webView(facebook);
        // The first page loaded is the server's authorize page for the configured app key.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/dialog/oauth?client_id=facebook-app-key"));
        // A mail link on the page goes to the mail app.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:help@example.com"));
        assertEquals("mailto:help@example.com", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        // A URL carrying the redirect's code is taken over: the window finishes, and the sign-in
        // then ends with a session and a "Facebook true" notice.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://clipcast.example/?code=c0de"));
        assertTrue(facebook.isFinishing());
        waitFor(() -> told.contains("Facebook true"));
        assertNotNull(FacebookShare.getSession());
        assertTrue(Norratia.getSharedPreferences().getBoolean("shareOnFacebook", false));

        // Index 4 is Twitter; its window loads the authorize page with the request token the
        // server issued.
        tapTarget(share, 4);
        WebActivity twitter = signInWindow(share);
        web = webView(twitter);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/oauth/authorize?oauth_token=rt"));
        // The callback URL with oauth_token and oauth_verifier completes the sign-in. The stored
        // twitter_secret and the target's isLoggedIn show it was kept.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://clipcast.example/twitter?oauth_token=x&oauth_verifier=v3");
        waitFor(() -> told.contains("Twitter true"));
        assertNotNull(Norratia.getSharedPreferences().getString("twitter_secret", null));
        assertTrue(TwitterAuth.class.getSimpleName(), share.shareTargets[4].isLoggedIn());
        Norratia.getAuthCenter().removeListener(listener);
    }

    @Test
    public void backOrATouchOutsideCancelsTheSignIn() throws Exception {
        record();
        ShareFragment share = openShareTab();
        tapTarget(share, 3);
        WebActivity window = signInWindow(share);
        // The toggle is already on while the window is open, so cancelling has to turn it back
        // off.
        assertTrue(Norratia.getSharedPreferences().getBoolean("shareOnFacebook", false));
        window.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(window.isFinishing());
        // Back finishes the window and reverts the toggle, and no session is kept.
        assertFalse(Norratia.getSharedPreferences().getBoolean("shareOnFacebook", true));
        assertNull(FacebookShare.getSession());

        tapTarget(share, 3);
        signInWindow(share);
        // Turned, the window is made again from its saved state, and still cancels.
        window = (WebActivity) screens.get(screens.size() - 1).recreate().get();
        ShadowLooper.idleMainLooper();
        // A touch outside the window's bounds cancels in the same way as back.
        window.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_OUTSIDE, 900, 900, 0));
        ShadowLooper.idleMainLooper();
        assertTrue(window.isFinishing());
        assertFalse(Norratia.getSharedPreferences().getBoolean("shareOnFacebook", true));
    }

    @Test
    public void replayPreviewPlaysTheRecordingWithItsVoice() throws Exception {
        record();
        com.norratia.android.DeveloperKeyProvider.setVoiceOverlayEnabled(true);
        ShareFragment share = openShareTab();
        // Tapping the thumbnail starts ReplayActivity for a result with the recording serialized
        // into an extra. With the voice overlay on, that extra names the voice file.
        share.thumbnail.performClick();
        Intent intent = shadowOf(share.getActivity()).getNextStartedActivityForResult().intent;
        assertEquals(ReplayActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("serialized").contains("voice.mp4"));
        String video = new File(recording, "video.mp4").getPath(), voice = new File(recording, "voice.mp4").getPath();
        // ShadowMediaPlayer prepares only data sources it has been given. Both files get 5000 ms
        // of media and a preparation delay of 0, so the players can start at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(5000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(5000, 0));

        ReplayActivity replay = launch(ReplayActivity.class, intent);
        ReplayFragment fragment = (ReplayFragment) replay.getSupportFragmentManager().findFragmentById(1234321);
        ShadowLooper.idleMainLooper();
        // Robolectric never makes the texture view's surface, so one is set and the availability
        // callback is called by hand; playback starts from that callback.
        fragment.textureView.setSurfaceTexture(new SurfaceTexture(0));
        fragment.onSurfaceTextureAvailable(fragment.textureView.getSurfaceTexture(), 8, 8);
        ShadowLooper.idleMainLooper();
        MediaPlayer player = fragment.mediaPlayer;
        assertTrue(player.isPlaying());
        // The main player plays the video file.
        assertEquals(DataSource.toDataSource(video), shadowOf(player).getDataSource());
        assertTrue(fragment.playerController.isPlaying());

        // Stopped, the players are released, which cannot tell a position; the controls still ask.
        screens.get(screens.size() - 1).pause().stop();
        assertEquals(-1, fragment.controller.updateProgress());
    }
}
