package com.norratia.android.ui.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;

import com.norratia.android.DeveloperKeyProvider;
import com.norratia.android.Norratia;
import com.norratia.android.NorratiaMetadata;
import com.norratia.android.NorratiaSortModel;
import com.norratia.android.NorratiaTag;
import com.norratia.android.api.request.FeedType;
import com.norratia.android.api.request.ValidatedField;
import com.norratia.android.api.response.model.Feed;
import com.norratia.android.data.api.model.Comment;
import com.norratia.android.data.remote.auth.AccountApi;
import com.norratia.android.recorder.config.ApiError;
import com.norratia.android.recorder.config.LoginResponse;
import com.norratia.android.recorder.config.NotificationDetailResponse;
import com.norratia.android.recorder.config.PostData;
import com.norratia.android.recorder.config.ShareType;
import com.norratia.android.recorder.config.User;
import com.norratia.android.recorder.config.Video;
import com.norratia.android.recorder.config.property.PropertyFilter;
import com.norratia.android.recorder.config.property.PropertyValue;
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

/** Each family of social tasks against the server's stand-in, through the SDK's own requests. */
@RunWith(RobolectricTestRunner.class)
public class SocialTasksTest {
    private SdkServer server;
    private final LinkedBlockingQueue<Object[]> calls = new LinkedBlockingQueue<>();
    private String alice, bob, v1, v2;

    @Before
    public void setUp() throws Exception {
        server = new SdkServer("test-key", "test-secret");
        System.setProperty("norratia.server", server.authority());
        DeveloperKeyProvider.init(RuntimeEnvironment.getApplication());
        Norratia.initKeyAndSecret("test-key", "test-secret", "Test");
        alice = server.addAccount("alice1", "secret1", "alice@example.com");
        bob = server.addAccount("bobby2", "secret2", "bob@example.com");
        v1 = server.addVideo(alice, "First run", "", Arrays.asList("speed", "boss"), true, new byte[] {1}, new byte[] {2});
        v2 = server.addVideo(alice, "Second run", "", Arrays.asList("speed"), false, new byte[] {1}, new byte[] {2});
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A listener of the given interface that records each call as {method name, args...}. */
    @SuppressWarnings("unchecked")
    private <T> T listener(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            List<Object> call = new ArrayList<>();
            call.add(method.getName());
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
        boolean typed = Arrays.stream(task.getClass().getDeclaredMethods())
                .anyMatch(m -> m.getName().equals("doInBackground") && m.getParameterTypes()[0] == String[].class);
        task.execute(typed ? Arrays.copyOf(args, args.length, String[].class) : args);
        for (int i = 0; i < 1000 && calls.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        Object[] call = calls.poll();
        assertNotNull("no callback", call);
        return call;
    }

    private String signIn(String name, String password) throws InterruptedException {
        Object[] call = run(new DetailTask(listener(DetailCallback.class)), name, password);
        assertEquals("onLoaded", call[0]);
        String token = ((LoginResponse) call[1]).authToken;
        Norratia.getSharedPreferences().edit().putString("NorratiaAuthToken", token).commit();
        return token;
    }

    @Test
    public void accountSignUpSignInChangesResetAndSignOut() throws Exception {
        Object[] call = run(new RequestTask(listener(RequestCallback.class), ValidatedField.USERNAME), "abc");
        assertEquals(ValidatedField.USERNAME, call[1]);
        assertEquals(ApiError.USERNAME_TOO_SHORT, call[2]);
        call = run(new RequestTask(listener(RequestCallback.class), ValidatedField.EMAIL), "alice@example.com");
        assertEquals(ApiError.EMAIL_IN_USE, call[2]);

        call = run(new LoginTask(listener(LoginListener.class)), "carol3", "secret3", "carol@example.com");
        assertEquals("onSuccess", call[0]);
        assertEquals("carol3", ((User) call[1]).username);
        assertNotNull(call[2]);

        call = run(new DetailTask(listener(DetailCallback.class)), "carol3", "wrong");
        assertEquals("onError", call[0]);
        assertEquals(ApiError.INVALID_CREDENTIALS, call[1]);
        signIn("carol3", "secret3");

        ProfileFieldUpdateListener updates = listener(ProfileFieldUpdateListener.class);
        call = run(new ProfileFieldUpdateTask(updates, ProfileField.TAGLINE), "", "Fast hands");
        assertEquals("onUpdateSucceeded", call[0]);
        assertEquals("Fast hands", call[2]);
        assertEquals("onUpdateSucceeded", run(new ProfileFieldUpdateTask(updates, ProfileField.EMAIL), "secret3", "c@example.org")[0]);
        call = run(new ProfileFieldUpdateTask(updates, ProfileField.PASSWORD), "nope123", "secret4");
        assertEquals("onUpdateFailed", call[0]);
        assertEquals(ApiError.INVALID_CREDENTIALS, call[2]);
        assertEquals("onUpdateSucceeded", run(new ProfileFieldUpdateTask(updates, ProfileField.PASSWORD), "secret3", "secret4")[0]);

        assertEquals("onSuccess", run(new RemoveTask(listener(RemoveCallback.class)), "c@example.org")[0]);
        assertEquals(ApiError.EMAIL_INVALID, run(new RemoveTask(listener(RemoveCallback.class)), "nobody@example.org")[1]);

        assertEquals(ApiError.SUCCESS, AccountApi.logout().error);
        call = run(new ProfileLoadTask(listener(ProfileLoadListener.class), bob));
        assertEquals("onFailure", call[0]);
        assertEquals(ApiError.INVALID_SESSION, call[1]);
    }

    @Test
    public void feedsAndVideoPages() throws Exception {
        Object[] call = run(new CurrentUserTask(listener(ListCallback.class)));
        List<Feed> feeds = (List<Feed>) call[1];
        assertEquals("my_feed_game_feed", feeds.get(0).id);

        server.pageSize = 1;
        List<Video> videos = new ArrayList<>();
        call = run(new GalleryTask(videos, listener(GalleryCallback.class), GallerySource.GAME, null, FeedType.RECENT, null, null));
        assertEquals("1", call[2]);
        assertEquals(2, call[3]);
        call = run(new GalleryTask(videos, listener(GalleryCallback.class), GallerySource.GAME, null, FeedType.RECENT, null, "1"));
        assertNull(call[2]);
        assertEquals(Arrays.asList("Second run", "First run"), Arrays.asList(videos.get(0).title, videos.get(1).title));
        assertEquals("alice1", videos.get(0).user.username);
        assertNotNull(videos.get(0).thumbnail.url);

        videos.clear();
        run(new GalleryTask(videos, listener(GalleryCallback.class), GallerySource.GAME, null, FeedType.CUSTOM, new Feed("Featured", "featured", null), null));
        assertEquals(v1, videos.get(0).id);
        videos.clear();
        run(new GalleryTask(videos, listener(GalleryCallback.class), GallerySource.USER, alice, FeedType.RECENT, null, null));
        assertEquals(1, videos.size());

        call = run(new GalleryTask(videos, listener(GalleryCallback.class), GallerySource.GAME, null, FeedType.CUSTOM, new Feed("Likes", "my_likes_game_feed", null), null));
        assertEquals("onError", call[0]);
        assertEquals(ApiError.MUST_SIGN_IN_REQUIRED, call[2]);
        signIn("alice1", "secret1");
        videos.clear();
        server.pageSize = 20;
        run(new GalleryTask(videos, listener(GalleryCallback.class), GallerySource.ACCOUNT, null, FeedType.RECENT, null, null));
        assertEquals(2, videos.size());
    }

    @Test
    public void usersFollowsLikesViewsAndVisibility() throws Exception {
        signIn("bobby2", "secret2");
        Object[] call = run(new ProfileLoadTask(listener(ProfileLoadListener.class), alice));
        assertEquals("alice1", ((User) call[1]).username);
        User target = (User) call[1];

        List<User> users = new ArrayList<>();
        assertEquals("onSuccess", run(new UserListTask(users, listener(ResultCallback.class), UserListType.RECOMMENDED, null), new String[0])[0]);
        assertEquals(alice, users.get(0).id);
        assertEquals("onFollowed", run(new FollowTask(listener(FollowCallback.class), FollowAction.FOLLOW, target))[0]);
        users.clear();
        call = run(new UserListTask(users, listener(ResultCallback.class), UserListType.FOLLOWERS, null), new String[] {alice});
        assertEquals(20, call[2]);
        assertEquals("bobby2", users.get(0).username);
        users.clear();
        run(new UserListTask(users, listener(ResultCallback.class), UserListType.FOLLOWING, null), new String[] {bob});
        assertTrue(users.get(0).followed);
        assertEquals("onFollowed", run(new FollowTask(listener(FollowCallback.class), FollowAction.UNFOLLOW, target))[0]);

        LikeCallback likes = listener(LikeCallback.class);
        assertEquals("onLikeSucceeded", run(new LikeTask(likes, LikeAction.LIKE), v1)[0]);
        assertEquals("onSuccess", run(new LogoutTask(listener(LogoutCallback.class)), v1)[0]);
        List<Video> videos = new ArrayList<>();
        run(new GalleryTask(videos, listener(GalleryCallback.class), GallerySource.GAME, null, FeedType.CUSTOM, new Feed("Likes", "my_likes_game_feed", null), null));
        assertEquals(1, videos.get(0).likeCount);
        assertEquals(1, videos.get(0).viewCount);
        assertTrue(videos.get(0).isLiked);
        assertEquals("onLikeSucceeded", run(new LikeTask(likes, LikeAction.UNLIKE), v1)[0]);
        assertEquals("onLikeFailed", run(new LikeTask(likes, LikeAction.LIKE), "v404")[0]);

        Video video = videos.get(0);
        assertEquals("onError", run(new VisibilityTask(listener(VisibilityCallback.class), VisibilityAction.PRIVATE, video))[0]);
        call = run(new RecordActionTask(listener(RecordActionListener.class), video));
        assertEquals("onFailure", call[0]);
        signIn("alice1", "secret1");
        assertEquals("onSuccess", run(new VisibilityTask(listener(VisibilityCallback.class), VisibilityAction.PRIVATE, video))[0]);
        assertEquals("onSuccess", run(new RecordActionTask(listener(RecordActionListener.class), video))[0]);
    }

    @Test
    public void commentsPostListAndDelete() throws Exception {
        User bobUser = new User();
        bobUser.username = "bobby2";
        Object[] call = run(new StreamFetchTask(listener(StreamCallback.class), v1, bobUser, "Nice!"));
        assertEquals("onError", call[0]);
        assertEquals(ApiError.MUST_SIGN_IN_REQUIRED, call[1]);
        signIn("bobby2", "secret2");
        call = run(new StreamFetchTask(listener(StreamCallback.class), v1, bobUser, "Nice!"));
        Comment posted = (Comment) call[1];
        assertNotNull(posted.id);
        assertEquals("Nice!", posted.text);

        List<Comment> comments = new ArrayList<>();
        call = run(new ItemListLoadTask(comments, listener(ItemListListener.class), v1, null));
        assertEquals(1, call[2]);
        assertEquals("bobby2", comments.get(0).user.username);
        signIn("alice1", "secret1");
        assertEquals("onFailure", run(new ItemFetchTask(listener(ItemFetchListener.class), posted))[0]);
        signIn("bobby2", "secret2");
        assertEquals("onSuccess", run(new ItemFetchTask(listener(ItemFetchListener.class), posted))[0]);
    }

    @Test
    public void searchWithSortTagFiltersAndVideoTags() throws Exception {
        List<Video> found = new ArrayList<>();
        List<NorratiaMetadata> filters = Arrays.asList(new NorratiaTag("boss"));
        Object[] call = run(new SearchTask(found, listener(SearchCallback.class), "run", NorratiaSortModel.TRENDING, filters, null));
        assertEquals(1, found.size());
        assertEquals(v1, found.get(0).id);
        PropertyValue tags = (PropertyValue) ((List) call[2]).get(0);
        assertEquals("tags", tags.field);

        call = run(new VideoPropertyTask(listener(SearchListener.class), v1, "tags"));
        assertEquals(2, ((List) call[1]).size());
        assertEquals("speed", ((PropertyFilter) ((List) call[1]).get(0)).value);
    }

    @Test
    public void notificationsBadgeListReadDetailAndClear() throws Exception {
        signIn("bobby2", "secret2");
        User target = new User();
        target.id = alice;
        run(new FollowTask(listener(FollowCallback.class), FollowAction.FOLLOW, target));
        run(new LikeTask(listener(LikeCallback.class), LikeAction.LIKE), v2);

        signIn("alice1", "secret1");
        assertEquals(2, run(new CountTask(listener(CountCallback.class)))[1]);
        List<PostData> items = new ArrayList<>();
        assertNull(run(new PageTask(items, listener(PageCallback.class), null))[1]);
        assertEquals(ShareType.VIDEO, items.get(0).action.type);
        assertFalse(items.get(0).read);
        assertEquals("bobby2", items.get(1).user.username);

        assertEquals("onProfileLoaded", run(new ProfileTask(listener(ProfileCallback.class), items.get(0)))[0]);
        Object[] call = run(new ViewLoadTask(listener(ViewLoadListener.class), items.get(1)));
        NotificationDetailResponse detail = (NotificationDetailResponse) call[2];
        assertEquals(bob, detail.userResult.users.get(0).id);
        call = run(new ViewLoadTask(listener(ViewLoadListener.class), items.get(0)));
        assertEquals(v2, ((NotificationDetailResponse) call[2]).videoResult.videos.get(0).id);

        new CurrentUserLoadTask(listener(CurrentUserListener.class)).execute();
        items.clear();
        run(new PageTask(items, listener(PageCallback.class), null));
        assertTrue(items.get(0).read);
        assertEquals(0, run(new CountTask(listener(CountCallback.class)))[1]);
    }

    @Test
    public void badSignatureIsRefusedAndReachesOnErrorWithoutError() throws Exception {
        Norratia.initKeyAndSecret("test-key", "other-secret", "Test");
        Object[] call = run(new CurrentUserTask(listener(ListCallback.class)));
        assertEquals("onError", call[0]);
        assertNull(call[1]);
    }
}
