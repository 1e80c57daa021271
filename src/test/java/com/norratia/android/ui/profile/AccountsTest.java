/*
 * Exercises the SDK's account screens end to end under Robolectric against an in-process
 * SdkServer: each test seeds accounts, videos and notices on the server, signs in directly or
 * through the UI, launches NorratiaActivity and then clicks real views, answers real dialogs and
 * reads fragment fields. Every step follows one pattern: act, then pump the main looper with
 * idle() or until() so background requests reach the server and their results post back before
 * anything is asserted. Several tests hold the server's monitor in a synchronized block so a page
 * request stays unanswered while the screen is left, paused or pulled, then release it to check
 * what the screen does with that request. setUp must run first because the server address and SDK
 * keys are process-wide, and tearDown drains pending work before destroying the activity and
 * stopping the server.
 */
package com.norratia.android.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.AbsListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.util.media.MediaUtils;

import com.norratia.android.DeveloperKeyProvider;
import com.norratia.android.DeviceInfo;
import com.norratia.android.Norratia;
import com.norratia.android.backend.api.calls.LikeClient;
import com.norratia.android.backend.api.calls.TagClient;
import com.norratia.android.login.AuthProviders;
import com.norratia.android.login.UserAccount;
import com.norratia.android.oauth.NorratiaApiClient;
import com.norratia.android.recorder.config.ApiError;
import com.norratia.android.recorder.config.LoginResponse;
import com.norratia.android.recorder.config.PostData;
import com.norratia.android.recorder.config.User;
import com.norratia.android.recorder.config.Video;
import com.norratia.android.ui.NorratiaActivity;
import com.norratia.android.ui.web.Formatters;
import com.norratia.server.SdkServer;

import java.time.Duration;
import com.norratia.android.oauth.ConfigSection;
import com.norratia.android.recorder.config.Counter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.IntStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Jobs 15-20: accounts, profiles, follow lists, settings and notifications through the real screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    /**
     * Created fresh for every test; tests change its pageSize to force paging and lock its monitor
     * to hold answers back.
     */
    private SdkServer server;
    /**
     * Set only by start(), so it stays null in a test that never launches the activity, which
     * tearDown checks before driving the lifecycle.
     */
    private ActivityController<NorratiaActivity> controller;
    private NorratiaActivity activity;
    /**
     * Ids the server returned for the seeded data: alice owns run and second, bob owns bobsRun,
     * and tests compare them with the ids the screens show.
     */
    private String alice, bob, run, second, bobsRun;

    @Before
    public void setUp() throws Exception {
        server = new SdkServer("test-key", "test-secret");
        // The SDK takes the server address from this property, so it has to be set before any
        // client call or screen start.
        System.setProperty("norratia.server", server.authority());
        // Both SDK initialisations use the same key and secret the server was built with.
        DeveloperKeyProvider.init(RuntimeEnvironment.getApplication());
        Norratia.initKeyAndSecret("test-key", "test-secret", "Test");
        alice = server.addAccount("alice1", "secret1", "alice@example.com");
        bob = server.addAccount("bobby2", "secret2", "bob@example.com");
        // Each video carries one tag and two one-byte payloads; two share the tag used for bobsRun
        // as well.
        run = server.addVideo(alice, "First run", "", Arrays.asList("speed"), false, new byte[] {1}, new byte[] {2});
        second = server.addVideo(alice, "Second run", "", Arrays.asList("boss"), false, new byte[] {1}, new byte[] {2});
        bobsRun = server.addVideo(bob, "Bob's run", "", Arrays.asList("boss"), false, new byte[] {1}, new byte[] {2});
    }

    @After
    public void tearDown() throws InterruptedException {
        // Tasks still in flight report back and the screens close, so nothing reaches the next test.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            idle();
        }
        if (controller != null) {
            // Drives the lifecycle in order so the activity is fully destroyed before the server
            // it talks to goes away.
            controller.pause().stop().destroy();
        }
        // Stopped last, after the drain above, so no task still in flight finds the server gone.
        server.stop();
    }

    // ---- helpers ----

    private static int id(String name) {
        // Views are found by resource name through MediaUtils, so tests name views rather than
        // holding generated ids.
        return MediaUtils.getResourceId("id", name);
    }

    private static String s(String name) {
        return MediaUtils.getStringResource(name);
    }

    /** Runs the main looper until the condition holds, letting background tasks finish meanwhile. */
    private static void until(BooleanSupplier done) throws InterruptedException {
        // At most 2000 rounds, each advancing the looper clock by 20 ms and sleeping 5 ms of real
        // time: about 10 s of real waiting and 40 s of looper time before giving up; the real
        // sleep lets background threads answer.
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
        // The condition is checked once more so one that became true on the final round still
        // passes; otherwise the test fails with "timed out".
        assertTrue("timed out", done.getAsBoolean());
    }

    private static void idle() {
        // Advances the looper clock by 500 ms, running posted tasks and delayed ones falling due
        // in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Signs in through the SDK's own request and stores the session as the sign-in screen does. */
    private static void session(String name, String password) {
        // Signs in synchronously on the test thread; the cast assumes the credentials are right.
        LoginResponse login = (LoginResponse) TagClient.signIn(name, password).data;
        // Writes the same two preference keys that signedIn() checks and the screens read,
        // committed at once so the next call already sees them.
        Norratia.getSharedPreferences().edit().putString("NorratiaUsername", login.user.username)
                .putString("NorratiaAuthToken", login.authToken).commit();
        // Each call replaces the stored session, so calls that follow act as this user.
        UserAccount.saveUser(login.user);
    }

    /** Starts the SDK's screens as the game does: the video tabs (videos, profile). */
    private void start() throws InterruptedException {
        // Mode 1 opens the video tabs, whose profile tab the tests use as their entry point.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NorratiaActivity.class).putExtra("mode", 1);
        // setup() takes the activity through create, start, resume and making it visible.
        controller = Robolectric.buildActivity(NorratiaActivity.class, intent).setup();
        activity = controller.get();
        idle();
    }

    private Fragment top() {
        // The top screen is whichever fragment currently fills rootViewContainer; it is null
        // before the first one is added.
        return activity.getSupportFragmentManager().findFragmentById(id("rootViewContainer"));
    }

    private <T extends Fragment> T top(Class<T> type) throws InterruptedException {
        // Waits for both the type and a created view, since in() reads getView() and would fail on
        // a fragment not yet laid out.
        until(() -> type.isInstance(top()) && top().getView() != null);
        return type.cast(top());
    }

    private ProfileVideosFragment profileTab() throws InterruptedException {
        // The profile tab is a child fragment of VideoTabsFragment, so it is looked up in that
        // fragment's child manager rather than the activity's.
        until(() -> top() instanceof VideoTabsFragment);
        for (Fragment f : top().getChildFragmentManager().getFragments()) {
            if (f instanceof ProfileVideosFragment) {
                return (ProfileVideosFragment) f;
            }
        }
        throw new AssertionError("no profile tab");
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T in(Object where, String name) {
        // Accepts a Fragment, whose view must already exist, or a View; the unchecked cast means a
        // wrong expected type only fails where the result is used.
        View root = where instanceof Fragment ? ((Fragment) where).getView() : (View) where;
        return (T) root.findViewById(id(name));
    }

    private static void click(View view) {
        // Idles after the click so work the click handler posted runs before the caller asserts.
        view.performClick();
        idle();
    }

    /** The dialog now showing with this title. */
    private static AlertDialog dialog(String title) throws InterruptedException {
        // Only the latest dialog is checked, so older dismissed ones never match; String.valueOf
        // turns a missing title into "null" instead of throwing.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String message(AlertDialog d) {
        return String.valueOf(shadowOf(d).getMessage());
    }

    private static void press(AlertDialog d, int which) {
        // which is one of the DialogInterface BUTTON_ constants; idling afterwards lets the
        // button's handler finish.
        d.getButton(which).performClick();
        idle();
    }

    /**
     * Depth-first search that includes the root itself, so the result's order is the on-screen
     * order of the views in the tree.
     */
    private static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The grid's row showing this position (headers counted), as laid out on screen. */
    private static View row(AbsListView grid, int position) throws InterruptedException {
        // Waits until the list has laid out that position; child indexes count from the first
        // visible row, so with row 3 first visible, position 5 is child 2.
        until(() -> position >= grid.getFirstVisiblePosition() && position <= grid.getLastVisiblePosition());
        return grid.getChildAt(position - grid.getFirstVisiblePosition());
    }

    private static int position(AbsListView grid, Object item) {
        // Compares by identity, so only the very object the list holds is found; a copy reloaded
        // from the server is not.
        for (int i = 0; i < grid.getCount(); i++) {
            if (grid.getItemAtPosition(i) == item) {
                return i;
            }
        }
        throw new AssertionError("not listed: " + item);
    }

    private static View row(AbsListView grid, Object item) throws InterruptedException {
        return row(grid, position(grid, item));
    }

    private static boolean signedIn() {
        // Sign-in state is judged only by the token key being present, not by its value.
        return Norratia.getSharedPreferences().contains("NorratiaAuthToken");
    }

    // ---- job 15: sign in, sign out, forgot password ----

    @Test
    public void signInRefusesEmptyFieldsAndBadCredentialsThenStoresTheSessionAndClaimsVideos() throws Exception {
        // A video tied to this device and no account: the signed-out profile counts it, and
        // signing in offers to claim it.
        server.addUnclaimedVideo(DeviceInfo.getDeviceToken(), "Played signed out");
        // One item per page, so the grid needs three pages for the claimed video and alice's two.
        server.pageSize = 1;
        start();
        ProfileVideosFragment profile = profileTab();
        // The count is read only after the first load, when the grid has stopped loading.
        until(() -> !profile.loadingMore);
        assertEquals("1", ((TextView) in(profile, "videosCount")).getText().toString());
        click(in(profile, "signIn"));
        SignInFragment signIn = top(SignInFragment.class);

        // With only the username filled, the check is local: the password field shows an error and
        // no session is stored.
        signIn.usernameField.setText("alice1");
        click(in(signIn, "signIn"));
        assertEquals(s("norratiaPasswordEnter"), String.valueOf(signIn.passwordField.getError()));
        assertFalse(signedIn());

        // A wrong password does reach the server, whose refusal comes back as an error dialog; the
        // neutral button closes it.
        signIn.passwordField.setText("wrong1");
        click(in(signIn, "signIn"));
        AlertDialog error = dialog(s("norratiaSignInError"));
        assertEquals(s("norratiaInvalidUsernameOrPassword"), message(error));
        press(error, DialogInterface.BUTTON_NEUTRAL);

        signIn.passwordField.setText("secret1");
        click(in(signIn, "signIn"));
        // The claim dialog appearing proves sign-in went through; it is left open while the
        // session is checked.
        dialog(s("norratiaUnclaimedVideos"));
        assertTrue(top() instanceof VideoTabsFragment);
        assertEquals("alice1", Norratia.getSharedPreferences().getString("NorratiaUsername", null));
        assertEquals(alice, UserAccount.getCurrentUser().id);
        assertNotNull(UserAccount.getAuthToken());
        // Scrolled to the end as the player does, the grid pages through all three.
        until(() -> {
            // Selecting the last row each round asks for the next page, one video at a time;
            // feedExhausted proves no further page exists.
            profile.gridView.setSelection(profile.gridView.getCount() - 1);
            return profile.videos.size() == 3 && profile.feedExhausted;
        });
        // Signed out while the grid shows them, the videos leave the grid with the list.
        AuthProviders.getNorratiaAuth().logout();
        until(() -> profile.videos.isEmpty());
        // The list's own count must match its adapter's, showing the grid was told the data
        // changed.
        assertEquals(profile.gridView.getAdapter().getCount(), profile.gridView.getCount());
    }

    @Test
    public void forgotPasswordTellsSentOrNotAndSignOutClearsTheSession() throws Exception {
        start();
        click(in(profileTab(), "signIn"));
        click(in(top(SignInFragment.class), "forgotPassword"));
        ForgotPasswordFragment forgot = top(ForgotPasswordFragment.class);
        // An empty field is refused locally before any request.
        click(in(forgot, "resetPassword"));
        assertEquals(s("norratiaEnterUsernameOrEmail"), String.valueOf(forgot.usernameField.getError()));
        // An address with no account: the server sends nothing and the screen says so.
        forgot.usernameField.setText("nobody@example.com");
        click(in(forgot, "resetPassword"));
        press(dialog(s("norratiaEmailNotSent")), DialogInterface.BUTTON_NEUTRAL);
        forgot.usernameField.setText("alice1");
        click(in(forgot, "resetPassword"));
        press(dialog(s("norratiaEmailSent")), DialogInterface.BUTTON_NEUTRAL);
        // Closing the sent confirmation returns to the sign-in screen.
        top(SignInFragment.class);

        // The session is set up directly, then the settings screen is put straight into the root
        // container.
        session("alice1", "secret1");
        ProfileSettingsFragment settings = new ProfileSettingsFragment();
        activity.getSupportFragmentManager().beginTransaction().replace(id("rootViewContainer"), settings).commit();
        idle();
        // The first toggle in the list is the SDK's own network, which reads as a sign-out action
        // while signed in.
        ToggleButton norratia = all(in(settings, "settings_items"), ToggleButton.class).get(0);
        assertEquals(s("norratiaSignOut"), norratia.getText().toString());
        click(norratia);
        // The negative button cancels, and the session survives.
        press(dialog(s("norratiaConfirmNorratiaSignOut")), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(signedIn());
        click(norratia);
        press(dialog(s("norratiaConfirmNorratiaSignOut")), DialogInterface.BUTTON_POSITIVE);
        // Waits for the toggle label to change, since the sign-out completes asynchronously.
        until(() -> s("norratiaSignIn").equals(norratia.getText().toString()));
        // The second text view in the list is the account status line, which reports no account
        // once signed out.
        assertEquals(s("norratiaNoAccountLinked"), all(in(settings, "settings_items"), TextView.class).get(1).getText().toString());
        assertFalse(signedIn());
        assertNull(UserAccount.getCurrentUser());
    }

    // ---- job 16: create a profile ----

    @Test
    public void createProfileChecksFieldsLocallyAndOnTheServerConfirmsTheEmailAndSignsIn() throws Exception {
        start();
        click(in(profileTab(), "createProfile"));
        CreateProfileFragment create = top(CreateProfileFragment.class);

        // Three characters are under the minimum; losing focus runs this check locally, so the
        // error is there at once.
        create.usernameField.setText("abc");
        create.usernameField.getOnFocusChangeListener().onFocusChange(create.usernameField, false);
        assertEquals(s("norratiaUsernameMinCharacters"), String.valueOf(create.usernameField.getError()));
        // Differs from the existing "alice1" only in case, and the server still reports it taken;
        // this check is remote, hence the wait.
        create.usernameField.setText("Alice1");
        create.usernameField.getOnFocusChangeListener().onFocusChange(create.usernameField, false);
        until(() -> create.usernameField.getError() != null);
        assertEquals(Formatters.errorMessage(ApiError.USERNAME_IN_USE), String.valueOf(create.usernameField.getError()));
        create.emailField.setText("alice@example.com");
        // An email already used by alice is likewise refused by the server on losing focus.
        create.emailField.getOnFocusChangeListener().onFocusChange(create.emailField, false);
        until(() -> create.emailField.getError() != null);
        assertEquals(Formatters.errorMessage(ApiError.EMAIL_IN_USE), String.valueOf(create.emailField.getError()));

        // Valid username and email but a three-character password, refused locally.
        create.usernameField.setText("carol3");
        create.passwordField.setText("abc");
        create.emailField.setText("carol@example.com");
        click(in(create, "createProfile"));
        assertEquals(s("norratiaPasswordMinCharacters"), String.valueOf(create.passwordField.getError()));
        // The username field stays enabled, showing the form never went into its sending state.
        assertTrue(create.usernameField.isEnabled());

        create.passwordField.setText("secret3");
        click(in(create, "createProfile"));
        // Before creating the account the screen asks to confirm the email, naming it in the
        // message.
        AlertDialog confirm = dialog(s("norratiaEmailCorrect"));
        assertTrue(message(confirm).contains("carol@example.com"));
        press(confirm, DialogInterface.BUTTON_POSITIVE);
        until(() -> top() instanceof VideoTabsFragment);
        assertEquals("carol3", UserAccount.getCurrentUser().username);
        // A fresh sign-in with the new credentials proves the account exists on the server.
        assertTrue(TagClient.signIn("carol3", "secret3").error.equals(ApiError.SUCCESS));
    }

    // ---- job 17: edit profile ----

    private ChangeCredentialsFragment openEditor(String row) throws InterruptedException {
        // The same ChangeCredentialsFragment serves password, email and tagline; which one depends
        // on the row clicked on the edit-profile screen.
        click(in(profileTab(), "profileSettings"));
        click(in(top(ProfileSettingsFragment.class), "editProfileLayout"));
        click(in(top(EditProfileFragment.class), row));
        return top(ChangeCredentialsFragment.class);
    }

    @Test
    public void editProfileRefusesMismatchedRepeatsAndChangesPasswordEmailAndTagline() throws Exception {
        session("alice1", "secret1");
        start();
        ChangeCredentialsFragment editor = openEditor("changePasswordLayout");
        EditText current = in(editor, "currentPasswordEditText"), fresh = in(editor, "newCredEditText"), again = in(editor, "newCredAgainEditText");
        current.setText("secret1");
        fresh.setText("secret9");
        // Repeats that differ are refused locally on the repeat field.
        again.setText("secret8");
        click(in(editor, "changeCredButton"));
        assertEquals(s("norratiaNewPasswordsDoNotMatch"), String.valueOf(again.getError()));
        again.setText("secret9");
        click(in(editor, "changeCredButton"));
        press(dialog(s("norratiaSuccess")), DialogInterface.BUTTON_NEUTRAL);
        // A successful change clears the new-password field.
        assertEquals("", fresh.getText().toString());
        assertTrue(TagClient.signIn("alice1", "secret9").error.equals(ApiError.SUCCESS));

        // A wrong current password passes local checks but the server refuses it, shown as a
        // dialog.
        current.setText("wrong99");
        fresh.setText("secret7");
        again.setText("secret7");
        click(in(editor, "changeCredButton"));
        press(dialog(s("norratiaCouldntChangePassword")), DialogInterface.BUTTON_NEUTRAL);

        // Back goes to the edit-profile screen, from which the next editor opens.
        activity.onBackPressed();
        click(in(top(EditProfileFragment.class), "changeEmailLayout"));
        editor = top(ChangeCredentialsFragment.class);
        EditText password = in(editor, "currentPasswordEditText"), email = in(editor, "newCredEditText");
        password.setText("secret9");
        // An address with no at-sign fails the local email check.
        email.setText("alice.example.com");
        ((EditText) in(editor, "newCredAgainEditText")).setText("alice.example.com");
        click(in(editor, "changeCredButton"));
        assertEquals(s("norratiaEmailInvalid"), String.valueOf(email.getError()));
        email.setText("a@example.org");
        ((EditText) in(editor, "newCredAgainEditText")).setText("a@example.org");
        click(in(editor, "changeCredButton"));
        press(dialog(s("norratiaSuccess")), DialogInterface.BUTTON_NEUTRAL);
        // Signing in by the new email with the changed password proves both changes are stored.
        assertTrue(TagClient.signIn("a@example.org", "secret9").error.equals(ApiError.SUCCESS));

        activity.onBackPressed();
        click(in(top(EditProfileFragment.class), "changeTaglineLayout"));
        editor = top(ChangeCredentialsFragment.class);
        ((EditText) in(editor, "newCredAgainEditText")).setText("Fast hands");
        click(in(editor, "changeCredButton"));
        // The confirmation is left open on purpose so the recreation below has to restore it.
        dialog(s("norratiaSuccess"));
        assertEquals("Fast hands", UserAccount.getCurrentUser().tagline);
        // Turned, the screen is made again with the confirmation, whose button closes it.
        controller.recreate();
        // recreate() builds a new activity, so the field must be refreshed or later lookups go to
        // the destroyed one.
        activity = controller.get();
        AlertDialog shownAgain = dialog(s("norratiaSuccess"));
        assertEquals(s("norratiaSuccessfullyChangedTagline"), message(shownAgain));
        press(shownAgain, DialogInterface.BUTTON_NEUTRAL);
        assertFalse(shownAgain.isShowing());
    }

    // ---- job 18: profiles, videos, follow lists ----

    @Test
    public void ownProfileDeletesAndHidesVideosAndOtherProfilesAreFollowedFromTheFollowerList() throws Exception {
        session("bobby2", "secret2");
        // bob and the four accounts below each follow alice, giving her five followers.
        NorratiaApiClient.follow(alice);
        for (String name : new String[] {"carol3", "dave44", "erin55", "frank6"}) {
            server.addAccount(name, "secret9", name + "@example.com");
            session(name, "secret9");
            NorratiaApiClient.follow(alice);
        }
        session("alice1", "secret1");
        // An unread notice pointing at run, counted in alice's badge along with the follow
        // notices.
        server.addNotice(alice, "First run", "VIDEO", run, run);
        // One video per page, so alice's two videos take two pages.
        server.pageSize = 1;
        start();
        ProfileVideosFragment profile = profileTab();
        until(() -> profile.videos.size() == 2);
        // A page still coming when the profile leaves the screen is asked for again on its return.
        profile.onPull(profile.gridView);
        // Blocks until the pull's first page has been answered, so the next page request is the
        // one held back below.
        profile.feedTask.get();
        // Holding the server's monitor keeps that next page unanswered while the profile is left
        // for settings and shown again.
        synchronized (server) {
            until(() -> profile.videos.size() == 1 && profile.loadingMore);
            click(in(profile, "profileSettings"));
            activity.onBackPressed();
            idle();
        }
        until(() -> profile.videos.size() == 2);
        // The profile's root view holds the header showing the user's name and counts.
        View header = profile.getView();
        assertEquals("alice1", ((TextView) in(header, "username")).getText().toString());
        // Five followers: bob and the four accounts added above.
        assertEquals("5", ((TextView) in(header, "followersCount")).getText().toString());

        // The second grid entry; this local shadows the field of the same name.
        Video second = (Video) profile.videos.get(1);
        // The row's edit touch box opens a popup window with the video actions.
        click(in(row(profile.gridView, second), "editVideoTouchBox"));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Toggling privacy updates the listed Video object itself, so its flag can be polled.
        click(in(popup.getContentView(), "privatePublic"));
        until(() -> second.isPrivate);
        // The first delete press only arms the button, changing its label and removing nothing;
        // the second press deletes.
        click(in(popup.getContentView(), "delete"));
        assertEquals(s("norratiaReallyDelete"), ((TextView) in(popup.getContentView(), "delete")).getText().toString());
        assertEquals(2, profile.videos.size());
        click(in(popup.getContentView(), "delete"));
        until(() -> profile.videos.size() == 1);
        // The unread notice of the deleted video goes, and with it its badge: five follows are left.
        assertEquals(5, ((Counter) ConfigSection.fetchBadgeCount().data).count);
        // A pull empties the list at once, before the reload brings back the one video left.
        profile.onPull(profile.gridView);
        assertEquals(0, profile.videos.size());
        until(() -> profile.videos.size() == 1 && profile.feedExhausted);

        // Two per page, so five followers take three pages: 2, 2 and 1.
        server.pageSize = 2;
        click(in(header, "followersCountContainer"));
        UserFollowListFragment followers = top(UserFollowListFragment.class);
        until(() -> followers.users.size() == 5 && followers.reachedEnd);
        // The first follower listed is bob, whose profile the row opens further down.
        View bobRow = row((AbsListView) in(followers, "list"), followers.users.get(0));
        // alice follows bob from the row, and the listed User's flag turns true.
        click(in(bobRow, "followUnfollow"));
        until(() -> ((User) followers.users.get(0)).followed);
        click(in(bobRow, "followItemContainer"));
        ProfileVideosFragment bobs = top(ProfileVideosFragment.class);
        until(() -> bobs.videos.size() == 1);
        assertEquals("Bob's run", ((Video) bobs.videos.get(0)).title);
        // bob's profile shows one follower: alice, just added.
        assertEquals("1", ((TextView) in(bobs, "followersCount")).getText().toString());

        // Shown again with its players, the list reloads when pulled.
        activity.onBackPressed();
        top(UserFollowListFragment.class);
        idle();
        WatchingTest.pull(in(followers, "list"));
        // The pull empties the list at once, before reloading all five.
        assertEquals(0, followers.users.size());
        until(() -> followers.users.size() == 5 && followers.reachedEnd);
        click(in(row((AbsListView) in(followers, "list"), followers.users.get(0)), "followItemContainer"));
        top(ProfileVideosFragment.class);
        // Turned, the screen is made again: the player's profile, and back from it the list, load again.
        controller.recreate();
        activity = controller.get();
        // The restored profile is found among the new activity's fragments, since earlier
        // references belong to the destroyed activity.
        ProfileVideosFragment restored = (ProfileVideosFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ProfileVideosFragment).findFirst().get();
        until(() -> restored.videos.size() == 1);
        assertEquals("Bob's run", ((Video) restored.videos.get(0)).title);
        activity.onBackPressed();
        UserFollowListFragment list = top(UserFollowListFragment.class);
        // Back from the restored profile, the follower list loads all five again.
        until(() -> list.users.size() == 5);
    }

    // ---- job 19: profile settings ----

    @Test
    public void settingsListEachNetworkSwitchVoiceOverlayAndOpenTerms() throws Exception {
        // Not signed in, so the settings show the signed-out state.
        start();
        click(in(profileTab(), "profileSettings"));
        ProfileSettingsFragment settings = top(ProfileSettingsFragment.class);
        // One toggle per network the settings fragment knows.
        assertEquals(settings.networks.size(), all(in(settings, "settings_items"), ToggleButton.class).size());
        // The first text in the list names the SDK's own network.
        assertEquals(s("norratia"), all(in(settings, "settings_items"), TextView.class).get(0).getText().toString());
        // Editing a profile is hidden when no one is signed in.
        assertEquals(View.GONE, in(settings, "editProfileLayout").getVisibility());

        TextView status = in(settings, "voice_overlay_status_text");
        assertEquals(s("norratiaOff"), status.getText().toString());
        click(in(settings, "voice_overlay_button"));
        // Enabling asks first; the negative button leaves voice overlay off.
        press(dialog(s("norratiaEnableVoiceOverlay")), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(DeveloperKeyProvider.isVoiceOverlayEnabled());
        click(in(settings, "voice_overlay_button"));
        press(dialog(s("norratiaEnableVoiceOverlay")), DialogInterface.BUTTON_POSITIVE);
        // The positive button turns it on and the status text follows.
        assertEquals(s("norratiaOn"), status.getText().toString());

        // Shown again, the button still names the action, not the toggle's own ON/OFF.
        click(in(settings, "termsOfServiceLayout"));
        // The terms screen receives the page to show as its url argument.
        assertEquals("https://www.vendor.example/app/v2/legal/tos/", top().getArguments().getString("url"));
        activity.onBackPressed();
        idle();
        // Looked up again because coming back rebuilt the settings view; the earlier references
        // point at the old one.
        settings = top(ProfileSettingsFragment.class);
        assertEquals(s("norratiaOn"), ((TextView) in(settings, "voice_overlay_status_text")).getText().toString());
        assertEquals(s("norratiaDisable"), ((TextView) in(settings, "voice_overlay_button")).getText().toString());
        // Turning the overlay off needs no confirmation: a single click switches the status to
        // off.
        click(in(settings, "voice_overlay_button"));
        assertEquals(s("norratiaOff"), ((TextView) in(settings, "voice_overlay_status_text")).getText().toString());
        // The network toggle, pressed while signed out, opens the sign-in screen.
        click(all(in(settings, "settings_items"), ToggleButton.class).get(0));
        top(SignInFragment.class);
        activity.onBackPressed();
        idle();
        // Back on settings after sign-in, the label again offers enabling rather than showing the
        // toggle's own state.
        assertEquals(s("norratiaEnable"), ((TextView) in(top(ProfileSettingsFragment.class), "voice_overlay_button")).getText().toString());
    }

    // ---- job 20: notifications ----

    @Test
    public void notificationsClearTheBadgeMarkReadAndOpenWhatTheyPointTo() throws Exception {
        // bob following alice and liking run give her two notices; with the one added below her
        // badge shows three.
        session("bobby2", "secret2");
        NorratiaApiClient.follow(alice);
        LikeClient.like(run);
        session("alice1", "secret1");
        server.addNotice(alice, "Three runs", "VIDEO", run, run, second, bobsRun);
        start();
        // The badge sits on the tab bar of the video tabs screen.
        TextView badge = in(top(), "tabbar_notifs");
        until(() -> "3".equals(badge.getText().toString()) && badge.getVisibility() == View.VISIBLE);
        // The zero-count view stays hidden while there is a count.
        assertEquals(View.GONE, in(top(), "tabbar_zero_notifs").getVisibility());
        // One notice per page, so the three take three pages.
        server.pageSize = 1;
        NotificationsFragment inbox;
        Object newest;
        synchronized (server) {
            // Paused and resumed while its first page loads (the home key, then back), the inbox still fills.
            click(in(top(), "tabbar_notifs_container"));
            controller.pause().resume();
            inbox = top(NotificationsFragment.class);
            // Waiting on the server lets it answer the first page; idling while holding it keeps the second back.
            for (int i = 0; i < 500 && !(inbox.items.size() == 1 && inbox.loading); i++) {
                // wait() lets go of the monitor for up to 5 ms, letting one answer through before
                // idling resumes with the lock held.
                server.wait(5);
                idle();
            }
            // A pull while the scrolled-to second page loads starts the list over without that page.
            newest = inbox.items.get(0);
            // Pulls while the second page is still held back; after the lock is released only the
            // restarted list's pages count.
            inbox.onPull(in(inbox, "list"));
        }
        until(() -> inbox.items.size() == 3 && inbox.endReached);
        // Compared by id because the restarted list holds newly loaded objects.
        assertEquals(((PostData) newest).id, ((PostData) inbox.items.get(0)).id);
        // Newest first: the three-video notice, then the like, then the follow.
        PostData runs = (PostData) inbox.items.get(0), like = (PostData) inbox.items.get(1), follow = (PostData) inbox.items.get(2);
        assertFalse(follow.read);
        // Opening the inbox clears the badge count even though the items are still unread.
        assertEquals(0, ((Counter) ConfigSection.fetchBadgeCount().data).count);

        AbsListView list = in(inbox, "list");
        View item = row(list, follow);
        assertTrue(((TextView) in(item, "notifText")).getText().toString().startsWith("bobby2 is now following you"));
        // The item click takes the row view, its position and an id of 0.
        list.performItemClick(item, position(list, follow), 0);
        // Opening the follow notice marks it read and shows the follower's profile.
        until(() -> follow.read);
        ProfileVideosFragment bobs = top(ProfileVideosFragment.class);
        until(() -> bobs.videos.size() == 1);
        assertEquals(bob, bobs.user.id);

        activity.onBackPressed();
        // Registers a 3000 ms duration and no preparation delay for each video's file location,
        // built as the player requests it, so the shadow player can prepare.
        for (String video : new String[] {run, second, bobsRun}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://" + server.authority() + "/files/" + video + "/video.mp4"),
                    new ShadowMediaPlayer.MediaInfo(3000, 0));
        }
        AbsListView again = in(top(NotificationsFragment.class), "list");
        // The like notice opens the liked video in the player and marks the notice read.
        again.performItemClick(row(again, like), position(again, like), 0);
        VideoPlayerFragment player = top(VideoPlayerFragment.class);
        assertEquals(run, ((Video) player.videos.get(0)).id);
        assertTrue(like.read);

        // A notice of three videos opens them as a playlist.
        activity.onBackPressed();
        AbsListView third = in(top(NotificationsFragment.class), "list");
        third.performItemClick(row(third, runs), position(third, runs), 0);
        VideoPlayerFragment playlist = top(VideoPlayerFragment.class);
        // Waits for the media player before reading the controller's title.
        until(() -> playlist.mediaPlayer != null);
        TextView title = in(playlist.controller, "title_text");
        // The title shows the video's name and its place in the playlist, here 1 of 3.
        assertEquals("First run - 1/3", title.getText().toString());
        click(in(playlist.controller, "nextButton"));
        assertEquals("Second run - 2/3", title.getText().toString());
        click(in(playlist.controller, "nextButton"));
        assertEquals("Bob's run - 3/3", title.getText().toString());
        click(in(playlist.controller, "prevButton"));
        assertEquals("Second run - 2/3", title.getText().toString());
    }

    @Test
    public void serviceNoticesOpenUsersAPageTheBrowserTheStoreOrSignUpAndANoneOpensNothing() throws Exception {
        session("alice1", "secret1");
        // Pairs of notice type and argument; types with nothing to point at carry an empty
        // argument.
        String[] notices = {"SDK_CREATE_PROFILE", "", "SDK_OPEN_PLAYSTORE", "com.example.game", "SDK_OPEN_BROWSER", "https://www.example.com/",
                "SDK_OPEN_WEBVIEW", "https://news.example/", "USER", "", "NONE", "", "VIDEO", ""};
        // Steps by two over the pairs, titling each notice with the pair's first index; every
        // notice lists alice and bob.
        for (int i = 0; i < notices.length; i += 2) {
            server.addNotice(alice, "Notice " + i, notices[i], notices[i + 1], alice, bob);
        }
        start();
        click(in(top(), "tabbar_notifs_container"));
        NotificationsFragment inbox = top(NotificationsFragment.class);
        // All seven arrive on one page at the default page size.
        until(() -> inbox.items.size() == 7);
        List<Object> opened = new ArrayList<>();
        // Iterates over a copy, since the inbox's own list may change while items are opened.
        for (Object item : new ArrayList<Object>(inbox.items)) {
            // Looked up again on each round, because coming back rebuilds the inbox view.
            AbsListView list = in(top(NotificationsFragment.class), "list");
            View root = top(NotificationsFragment.class).getView();
            list.performItemClick(row(list, item), position(list, item), 0);
            until(() -> ((PostData) item).read && root.findViewById(31415926) == null); // marked read, and the loading overlay gone
            idle();
            // Returns and consumes the next started intent, so each round sees only what its own
            // click launched, or null.
            Intent started = shadowOf(activity).getNextStartedActivity();
            // Records the intent's URI, else the follow list's size, else "none" when the inbox
            // stayed, else the screen's class name and arguments.
            opened.add(started != null ? started.getData().toString()
                    : top() instanceof FollowListFragment ? ((FollowListFragment) top()).followSource.page.users.size()
                    : top() instanceof NotificationsFragment ? "none" : top().getClass().getSimpleName() + top().getArguments());
            if (top() instanceof FollowListFragment) {
                // The players' list pulls to refresh, and a next page's players join it.
                FollowListFragment follows = (FollowListFragment) top();
                // Claims a second page exists so the pull below also asks for it.
                follows.followSource.nextPage = "2";
                // The held monitor keeps that page unanswered while a player's profile is opened
                // and left.
                synchronized (server) {
                    WatchingTest.pull(in(follows, "list"));
                    // Left for a player's profile while that page loads, and back, the list asks for it again.
                    click(in(row((AbsListView) in(follows, "list"), follows.followSource.page.users.get(0)), "followItemContainer"));
                    top(ProfileVideosFragment.class);
                    activity.onBackPressed();
                    idle();
                }
                top(FollowListFragment.class);
                until(() -> !follows.loadingMore);
                AbsListView grid = in(follows, "list");
                // Counts only User rows: two from the first page and two from the second make 4;
                // other rows are not counted.
                assertEquals(4, IntStream.range(0, grid.getCount()).filter(i -> grid.getItemAtPosition(i) instanceof User).count());
            }
            // Every screen other than the inbox is closed so the next notice opens from the inbox.
            if (!(top() instanceof NotificationsFragment)) {
                activity.onBackPressed();
                top(NotificationsFragment.class);
            }
        }
        // A video notice whose videos are gone opens the player, which only says so.
        assertEquals("[VideoPlayerFragmentnull, none, 2, WebPageFragmentBundle[{url=https://news.example/}], https://www.example.com/, "
                + "market://details?id=com.example.game, CreateProfileFragmentnull]", opened.toString());
    }
}
