/*
 * Drives the social AsyncTasks against an in-process SdkServer and checks which callback each one
 * fires when the server refuses it. setUp starts the server, points the norratia.server property
 * at its authority, initialises the SDK's key and secret, and seeds two accounts and one video
 * owned by alice; tearDown stops the server. Listeners are dynamic proxies that push every call
 * onto the shared calls queue, and run executes a task and then pumps the Robolectric main looper
 * until that queue has an entry. signIn has to come before any task that needs a session, because
 * it stores the returned token in shared preferences.
 */
package com.norratia.android.ui.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.AsyncTask;

import com.norratia.android.DeveloperKeyProvider;
import com.norratia.android.Norratia;
import com.norratia.android.data.api.model.Comment;
import com.norratia.android.data.remote.auth.AccountApi;
import com.norratia.android.recorder.config.ApiError;
import com.norratia.android.recorder.config.LoginResponse;
import com.norratia.android.recorder.config.User;
import com.norratia.android.recorder.config.Video;
import com.norratia.server.SdkServer;


import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The social tasks' error branches that no screen test reaches, against the server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SocialTasksTest {
    private SdkServer server;
    /**
     * Listener calls are added from whichever thread invokes them and drained by run on the test
     * thread; the blocking queue keeps those adds visible to the polling loop. Each run takes only
     * the first queued call, so any extra calls would be returned to the next run.
     */
    private final LinkedBlockingQueue<Object[]> calls = new LinkedBlockingQueue<>();
    private String alice, bob, v1;

    @Before
    public void setUp() throws Exception {
        server = new SdkServer("test-key", "test-secret");
        // Must be set before any task runs, since the tasks' requests are meant to reach this
        // local server.
        System.setProperty("norratia.server", server.authority());
        DeveloperKeyProvider.init(RuntimeEnvironment.getApplication());
        Norratia.initKeyAndSecret("test-key", "test-secret", "Test");
        alice = server.addAccount("alice1", "secret1", "alice@example.com");
        bob = server.addAccount("bobby2", "secret2", "bob@example.com");
        // alice owns v1, so bob's later attempts to change or delete it are the
        // other-player's-video case.
        v1 = server.addVideo(alice, "First run", "", Arrays.asList("speed", "boss"), true, new byte[] {1}, new byte[] {2});
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A listener of the given interface that records each call as {method name, args...}. */
    @SuppressWarnings("unchecked")
    private <T> T listener(Class<T> type) {
        // The handler returns null for every method, so it suits void callbacks only; a primitive
        // return type would make the proxy throw.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            List<Object> call = new ArrayList<>();
            call.add(method.getName());
            // args is null for zero-argument methods, so such a call is recorded as just its name.
            if (args != null) {
                call.addAll(Arrays.asList(args));
            }
            calls.add(call.toArray());
            return null;
        });
    }

    /**
     * Runs the task as its callers do (a String[] for tasks typed on String, Object[] for raw
     * ones) and returns the first callback it makes on the main thread.
     */
    @SuppressWarnings("unchecked")
    private Object[] run(AsyncTask task, Object... args) throws InterruptedException {
        // Looks at the task's own doInBackground: if it takes String[], the varargs must be copied
        // into a real String[], or the erased bridge method's cast would fail. For example,
        // run(likeTask, "v404") passes new String[] {"v404"}.
        boolean typed = Arrays.stream(task.getClass().getDeclaredMethods())
                .anyMatch(m -> m.getName().equals("doInBackground") && m.getParameterTypes()[0] == String[].class);
        task.execute(typed ? Arrays.copyOf(args, args.length, String[].class) : args);
        // Waits up to 1000 rounds of 10 ms, about ten seconds, idling the main looper each round
        // so onPostExecute can deliver the callback; it stops as soon as one call is queued.
        for (int i = 0; i < 1000 && calls.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // poll gives null if the wait ran out, which the assertion turns into a failure.
        Object[] call = calls.poll();
        assertNotNull("no callback", call);
        return call;
    }

    private String signIn(String name, String password) throws InterruptedException {
        Object[] call = run(new SignInTask(listener(SignInCallback.class)), name, password);
        assertEquals("onLoaded", call[0]);
        String token = ((LoginResponse) call[1]).authToken;
        // commit writes synchronously, so the token is stored before the next task starts.
        Norratia.getSharedPreferences().edit().putString("NorratiaAuthToken", token).commit();
        return token;
    }

    @Test
    public void aSignedOutSessionIsRefused() throws Exception {
        signIn("alice1", "secret1");
        // The logout leaves a stored token that the server no longer accepts, so loading bob's
        // profile must fail with INVALID_SESSION.
        assertEquals(ApiError.SUCCESS, AccountApi.logout().error);
        Object[] call = run(new ProfileLoadTask(listener(ProfileLoadListener.class), bob));
        assertEquals("onFailure", call[0]);
        assertEquals(ApiError.INVALID_SESSION, call[1]);
    }

    @Test
    public void anUnknownVideoOrAnotherPlayersCommentOrVideoIsRefused() throws Exception {
        signIn("bobby2", "secret2");
        // v404 was never added to the server, which makes this the unknown-video case.
        assertEquals("onLikeFailed", run(new LikeTask(listener(LikeCallback.class), LikeAction.LIKE), "v404")[0]);
        Video video = new Video();
        video.id = v1;
        // Only the id is set; bob is signed in but v1 belongs to alice, so both the visibility
        // change and the delete are refused.
        assertEquals("onError", run(new VisibilityTask(listener(VisibilityCallback.class), VisibilityAction.PRIVATE, video))[0]);
        assertEquals("onFailure", run(new VideoDeleteTask(listener(VideoDeleteListener.class), video))[0]);

        User bobUser = new User();
        bobUser.username = "bobby2";
        // Bob's post succeeds and call[1] is the posted Comment, which is then deleted as alice,
        // who did not write it.
        Comment posted = (Comment) run(new CommentPostTask(listener(CommentPostCallback.class), v1, bobUser, "Nice!"))[1];
        signIn("alice1", "secret1");
        assertEquals("onFailure", run(new CommentDeleteTask(listener(CommentDeleteListener.class), posted))[0]);
    }

    @Test
    public void aPageForNoCallbackStillFillsTheList() throws Exception {
        signIn("alice1", "secret1");
        server.addNotice(alice, "Hi", "NONE", "", bob);
        List<Object> items = new ArrayList<>();
        // Both null arguments leave the task with no callback, so the test waits on items itself
        // rather than on the calls queue.
        new PageTask(items, null, null).execute();
        for (int i = 0; i < 1000 && items.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, items.size());
    }

    @Test
    public void badSignatureIsRefusedAndReachesOnErrorWithoutError() throws Exception {
        // Re-initialising with a different secret leaves the client's signing out of step with the
        // server's, and the feed task reports onError with a null argument.
        Norratia.initKeyAndSecret("test-key", "other-secret", "Test");
        Object[] call = run(new FeedListTask(listener(ListCallback.class)));
        assertEquals("onError", call[0]);
        assertNull(call[1]);
    }
}
