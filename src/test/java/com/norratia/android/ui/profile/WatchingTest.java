/*
 * Drives the SDK's watching screens under Robolectric against an in-process SdkServer holding two
 * accounts and three videos by the first account, served two to a page so that every list needs
 * paging. Each test starts the server for an app key and signs in by writing the SDK's
 * preferences. It then opens NorratiaActivity in a mode and walks the fragment tree: feed tabs, a
 * feed's grid, the player, comments and search. Network results arrive from other threads, so
 * waitFor advances the main looper's clock until a condition holds. The shadowed SurfaceView gives
 * the player a surface, so playback can really start.
 */
package com.norratia.android.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.util.media.MediaUtils;

import com.norratia.android.DeveloperKeyProvider;
import com.norratia.android.Norratia;
import com.norratia.android.backend.api.calls.LikeClient;
import com.norratia.android.backend.api.calls.PostClient;
import com.norratia.android.backend.api.calls.TagClient;
import com.norratia.android.backend.data.models.GalleryPage;
import com.norratia.android.data.api.model.Comment;
import com.norratia.android.oauth.ItemApiClient;
import com.norratia.android.oauth.NorratiaApiClient;
import com.norratia.android.oauth.UserProfileClient;
import com.norratia.android.recorder.config.ItemListResponse;
import com.norratia.android.recorder.config.LoginResponse;
import com.norratia.android.recorder.config.User;
import com.norratia.android.recorder.config.Video;
import com.norratia.android.recorder.config.property.PropertyFilter;
import com.norratia.android.ui.NorratiaActivity;
import com.norratia.android.ui.adapter.CommentAdapter;
import com.norratia.android.ui.dialog.SignInDialogFragment;
import com.norratia.android.ui.views.FlowLayout;
import com.norratia.android.ui.views.ScrollableGridView;
import com.norratia.android.ui.views.SlidingTabLayout;
import com.norratia.android.ui.web.WebPageHelper;
import com.norratia.server.SdkServer;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Feeds, the player, comments and search, through the SDK's screens against the server's stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp", shadows = WatchingTest.ShadowLiveSurfaceView.class)
public class WatchingTest {
    /** Its String hash is 382815495, the app id that the tags and the search filters are held for. */
    private static final String TAGGED_APP = "vfulznb";
    private SdkServer server;
    private ActivityController<NorratiaActivity> controller;
    private NorratiaActivity activity;
    /**
     * Server ids of the first account and of the three videos, set by start. The featured feed
     * lists the videos newest first, as v3, v2, v1.
     */
    private String alice, v1, v2, v3;

    /** A surface view whose holder has a surface, as a device's has once it is created. */
    @Implements(SurfaceView.class)
    public static class ShadowLiveSurfaceView extends ShadowSurfaceView {
        /**
         * One holder per shadowed view, which keeps the callbacks the player adds so play() can
         * fire them.
         */
        private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            // Made once per holder, so getSurface always returns the same surface.
            private final Surface surface = new Surface(new SurfaceTexture(false));

            @Override
            public Surface getSurface() {
                return surface;
            }
        };

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            return holder;
        }
    }

    private void start(String appKey) throws Exception {
        server = new SdkServer(appKey, "test-secret");
        // Two items per page: the three videos take two pages, which the paging checks and the
        // held-back second page rely on.
        server.pageSize = 2;
        System.setProperty("norratia.server", server.authority());
        // The key provider and the SDK's key and secret are set before any screen opens, so all
        // calls are made as this app key.
        DeveloperKeyProvider.init(RuntimeEnvironment.getApplication());
        Norratia.initKeyAndSecret(appKey, "test-secret", "Test");
        alice = server.addAccount("alice1", "secret1", "alice@example.com");
        server.addAccount("bobby2", "secret2", "bob@example.com");
        // Added oldest first. v1 has two tags, v2 one and v3 none, which the tag and search counts
        // below depend on.
        v1 = video("Boss run", "speed", "boss");
        v2 = video("Speed run", "speed");
        v3 = video("Calm run");
    }

    @After
    public void tearDown() {
        // controller stays null when a test fails before open.
        if (controller != null) {
            controller.close();
        }
        server.stop();
    }

    private String video(String title, String... tags) {
        // Each video gets one-byte files. Its file URL is registered with ShadowMediaPlayer as
        // 3000 ms long, so the player can prepare and play it.
        String id = server.addVideo(alice, title, title + ", start to finish", Arrays.asList(tags), true, new byte[] {1}, new byte[] {2});
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://" + server.authority() + "/files/" + id + "/video.mp4"),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        return id;
    }

    /** Signs in as the sign-in screen leaves it: the username, token and user model stored. */
    private void signIn(String name, String password) {
        // Signs in through the API directly, then writes the three preferences the sign-in screen
        // would: username, token and the user model as JSON.
        LoginResponse login = (LoginResponse) TagClient.signIn(name, password).data;
        Norratia.getSharedPreferences().edit().putString("NorratiaUsername", login.user.username)
                .putString("NorratiaAuthToken", login.authToken)
                .putString("NorratiaUserModel", new com.google.gson.Gson().toJson(login.user)).commit();
    }

    private void open(Intent extras) {
        // The extras pick what the activity shows; mode 1 opens the feeds and mode 2 the game's
        // search.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NorratiaActivity.class).putExtras(extras);
        controller = Robolectric.buildActivity(NorratiaActivity.class, intent).setup();
        activity = controller.get();
    }

    /**
     * Up to 1000 rounds. Each round advances the main looper's clock by 20 ms, which also runs
     * delayed messages, checks the condition, then sleeps 10 ms for worker threads. Failing, the
     * message names what was awaited.
     */
    private void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("waited in vain for " + what);
    }

    private <T> T find(Class<T> type, Predicate<T> which) {
        return find(activity.getSupportFragmentManager(), type, which);
    }

    @SuppressWarnings("unchecked")
    private <T> T find(FragmentManager fm, Class<T> type, Predicate<T> which) {
        for (Fragment f : fm.getFragments() == null ? new ArrayList<Fragment>() : fm.getFragments()) {
            if (f != null && f.isAdded()) {
                // The predicate runs only after the type check, so it may use the type's fields.
                if (type.isInstance(f) && which.test((T) f)) {
                    return (T) f;
                }
                T inner = find(f.getChildFragmentManager(), type, which);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

    /**
     * Player, search and profile screens are all shown in the root container, so the shown screen
     * is read from there.
     */
    private Fragment top() {
        return activity.getSupportFragmentManager().findFragmentById(id("rootViewContainer"));
    }

    private static int id(String name) {
        return MediaUtils.getResourceId("id", name);
    }

    private static String text(View root, String idName) {
        return ((TextView) root.findViewById(id(idName))).getText().toString();
    }

    /** Whether a shown text view under root reads the text. */
    private static boolean shows(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void tapItem(GridView grid, int index) {
        // Header views fill whole rows, so item index sits at header count times columns plus
        // index. One header in a two-column grid puts item 2 at position 4.
        int position = ((ScrollableGridView) grid).getHeaderViewCount() * grid.getNumColumns() + index;
        grid.performItemClick(null, position, grid.getItemIdAtPosition(position));
    }

    /** The grid's shown row whose view of the given id reads the text. */
    private static View row(GridView grid, String idName, String text) {
        // Only rows now laid out are searched; a row scrolled away gives null.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View v = grid.getChildAt(i).findViewById(id(idName));
            if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
                return grid.getChildAt(i);
            }
        }
        return null;
    }

    /** A finger pulling the grid down from its top, further than its pull distance. */
    static void pull(GridView grid) {
        // All events share one time. The first is the down at y 10, and the moves climb to y 2000,
        // well past any pull distance.
        long t = SystemClock.uptimeMillis();
        float[] ys = {10, 20, 40, 2000};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 50, ys[i], 0);
            grid.onTouchEvent(e);
            // Events come from a pool through obtain, so each is recycled once delivered.
            e.recycle();
        }
    }

    /** The video as the server's featured feed has it now. */
    private static Video fetched(String videoId) {
        // Follows the feed's cursor page by page until the video turns up or the cursor is null,
        // so it reads the server's current counts whatever the page size.
        String page = null;
        do {
            GalleryPage gallery = (GalleryPage) PostClient.fetchFeedPage("featured", page).data;
            for (Video v : gallery.items) {
                if (v.id.equals(videoId)) {
                    return v;
                }
            }
            page = gallery.cursor;
        } while (page != null);
        throw new AssertionError("not in the featured feed: " + videoId);
    }

    private ViewGroup feedTabs() throws InterruptedException {
        open(new Intent().putExtra("mode", 1));
        return strip();
    }

    private ViewGroup strip() throws InterruptedException {
        // Waits first for the tab fragment's view, then for the three tab views, which appear once
        // the server's feed list arrives.
        waitFor("the feed list", () -> find(VideosTabFragment.class, f -> f.getView() != null) != null);
        View root = find(VideosTabFragment.class, f -> true).getView();
        // The strip is the SlidingTabLayout's first child, holding one view per tab title.
        ViewGroup strip = (ViewGroup) ((SlidingTabLayout) root.findViewById(id("videos_fragment_tabs"))).getChildAt(0);
        waitFor("the feed tabs", () -> strip.getChildCount() == 3);
        return strip;
    }

    private VideoListFragment featured(ViewGroup strip) throws InterruptedException {
        // The third tab is the featured feed.
        strip.getChildAt(2).performClick();
        waitFor("the featured grid", () -> find(VideoListFragment.class, f -> f.feed.id.equals("featured")) != null);
        VideoListFragment featured = find(VideoListFragment.class, f -> f.feed.id.equals("featured"));
        // With two per page, the grid is done only when all three videos are in and
        // loadedAllVideos is set.
        waitFor("every page of the featured feed", () -> featured.videos.size() == 3 && featured.loadedAllVideos);
        return featured;
    }

    private VideoPlayerFragment play(VideoListFragment list, int index) throws InterruptedException {
        tapItem(list.gridView, index);
        waitFor("the player", () -> top() instanceof VideoPlayerFragment);
        VideoPlayerFragment player = (VideoPlayerFragment) top();
        // surfaceView and mediaPlayer are set as the player's view is made; only then can the
        // surface callbacks be fired.
        waitFor("the player's view", () -> player.surfaceView != null && player.mediaPlayer != null);
        SurfaceHolder holder = player.surfaceView.getHolder();
        // Iterating over a copy lets a callback add or remove callbacks safely. surfaceCreated is
        // what a device calls once the surface exists, and playback follows it.
        for (SurfaceHolder.Callback callback : new ArrayList<>(((ShadowSurfaceView.FakeSurfaceHolder) holder).getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        waitFor("playback", () -> player.player != null && player.player.isPlaying());
        return player;
    }

    @Test
    public void feedTabsFromServerGridPagesAndRefreshesLikesEmptyMyFeedRecommendsPlayers() throws Exception {
        start(TAGGED_APP);
        // A third account means that, leaving out the signed-in one, two players are recommended.
        server.addAccount("carol3", "secret3", "carol@example.com");
        signIn("bobby2", "secret2");
        ViewGroup strip = feedTabs();
        assertEquals("MY FEED", ((TextView) strip.getChildAt(0)).getText().toString());
        assertEquals("MY LIKES", ((TextView) strip.getChildAt(1)).getText().toString());
        assertEquals("FEATURED", ((TextView) strip.getChildAt(2)).getText().toString());

        // Bob follows nobody: his feed turns to players to follow, and a follow button follows.
        VideoFeedFragment myFeed = find(VideoFeedFragment.class, f -> true);
        waitFor("recommended players", () -> myFeed.recommended.size() == 2);
        assertTrue(shows(myFeed.getView(), "Follow some players to fill this feed."));
        waitFor("alice's row", () -> row(myFeed.gridView, "username", "alice1") != null);
        View row = row(myFeed.gridView, "username", "alice1");
        row.findViewById(id("followUnfollow")).performClick();
        // Following one player turns that row's count into the singular "1 follower".
        waitFor("the follow", () -> text(row, "count").equals("1 follower"));
        // The follow is also on the server, not only on the screen.
        assertTrue(((User) UserProfileClient.fetchUser(alice).data).followed);

        VideoListFragment likes = find(VideoListFragment.class, f -> f.feed.id.equals("my_likes_game_feed"));
        // Nothing is liked yet, so the likes feed shows its empty text.
        waitFor("the likes feed's empty text", () -> shows(likes.getView(), "You have not liked any videos yet."));

        // Left while its second page loads, the featured feed pages on when shown again.
        strip.getChildAt(2).performClick();
        waitFor("the featured grid", () -> find(VideoListFragment.class, f -> f.feed.id.equals("featured")) != null);
        VideoListFragment left = find(VideoListFragment.class, f -> f.feed.id.equals("featured"));
        synchronized (server) {
            // Waiting on the server lets it answer the first page; idling while holding it keeps the second back.
            for (int i = 0; i < 1000 && !(left.videos.size() == 2 && left.loading); i++) {
                server.wait(5);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
            // Opening search while the second page is still held leaves the featured list in the
            // middle of its load.
            activity.findViewById(id("tabbar_search")).performClick();
            // The transaction runs before the lock is released, so the list is left before the
            // second page can be answered.
            activity.getSupportFragmentManager().executePendingTransactions();
        }
        // Back on the feeds, featured() waits for all three videos, which shows the interrupted
        // load carried on.
        activity.getSupportFragmentManager().popBackStack();
        VideoListFragment featured = featured(strip());
        assertEquals(Arrays.asList(v3, v2, v1), Arrays.asList(((Video) featured.videos.get(0)).id,
                ((Video) featured.videos.get(1)).id, ((Video) featured.videos.get(2)).id));
        // A video added after loading shows only after a pull refresh, and then at the top.
        String fresh = video("Fresh run");
        pull(featured.gridView);
        waitFor("the refreshed feed", () -> featured.videos.size() == 4 && featured.loadedAllVideos);
        assertEquals(fresh, ((Video) featured.videos.get(0)).id);
    }

    @Test
    public void feedListErrorOffersRetry() throws Exception {
        start(TAGGED_APP);
        // Port 0 takes a free port. Closing the socket leaves a port where nothing listens, so
        // connections are refused.
        ServerSocket closed = new ServerSocket(0);
        System.setProperty("norratia.server", "127.0.0.1:" + closed.getLocalPort());
        closed.close();
        open(new Intent().putExtra("mode", 1));
        waitFor("the feeds' error", () -> find(VideosTabFragment.class, f -> true) != null
                && find(VideosTabFragment.class, f -> true).getView().findViewById(id("feed_list_error")).isShown());
        View root = find(VideosTabFragment.class, f -> true).getView();
        assertEquals("Could not load the feeds.", text(root, "feed_list_error_message"));

        // The property points back at the server before Try again, so the retry can succeed.
        System.setProperty("norratia.server", server.authority());
        root.findViewById(id("try_again_button")).performClick();
        ViewGroup strip = (ViewGroup) ((SlidingTabLayout) root.findViewById(id("videos_fragment_tabs"))).getChildAt(0);
        waitFor("the feed tabs", () -> strip.getChildCount() == 3);
        // Once the tabs arrive, the error view is hidden.
        assertFalse(root.findViewById(id("feed_list_error")).isShown());
    }

    @Test
    public void tappedVideoPlaysCountsAViewLikesFollowsOpensAuthorAndItsTagsSearch() throws Exception {
        start(TAGGED_APP);
        signIn("bobby2", "secret2");
        // Item 2 of the featured grid is v1, the oldest, since the feed runs newest first.
        VideoPlayerFragment player = play(featured(feedTabs()), 2);
        assertTrue(player.controller.isShowing());
        View header = player.rootView;
        assertEquals("Boss run", text(header, "title"));
        assertEquals("Boss run, start to finish", text(header, "description"));
        // The count reads with two leading spaces. Opening the player counts one view, which the
        // server's featured feed confirms.
        waitFor("the counted view", () -> text(header, "views").equals("  1"));
        assertEquals(1, fetched(v1).viewCount);
        player.controller.findViewById(id("pauseButton")).performClick();
        assertFalse(player.player.isPlaying());
        player.controller.findViewById(id("pauseButton")).performClick();
        assertTrue(player.player.isPlaying());
        // Fullscreen hides the grid under the player, and a second tap brings it back.
        player.controller.findViewById(id("fullscreenButton")).performClick();
        assertFalse(player.gridView.isShown());
        player.controller.findViewById(id("fullscreenButton")).performClick();
        assertTrue(player.gridView.isShown());

        // The like button toggles. Each change is checked on the server, and the button's count
        // follows it.
        header.findViewById(id("likeUnlike")).performClick();
        waitFor("the like", () -> fetched(v1).likeCount == 1);
        assertEquals("  1", text(header, "likeUnlike"));
        header.findViewById(id("likeUnlike")).performClick();
        waitFor("the unlike", () -> fetched(v1).likeCount == 0);
        assertEquals("  0", text(header, "likeUnlike"));

        // Following the author, then unfollowing, moves the follower count between its singular
        // and plural text.
        header.findViewById(id("followUnfollow")).performClick();
        waitFor("the follow", () -> text(header, "followersCount").equals("1 follower"));
        assertTrue(((User) UserProfileClient.fetchUser(alice).data).followed);
        header.findViewById(id("followUnfollow")).performClick();
        waitFor("the unfollow", () -> text(header, "followersCount").equals("0 followers"));

        // The gated app's player shows the video's tags; a tag searches for it.
        waitFor("the tags", () -> ((ViewGroup) header.findViewById(id("tagCloud"))).getChildCount() == 2);
        ViewGroup tags = (ViewGroup) header.findViewById(id("tagCloud"));
        // v1's tags show as speed, then boss.
        assertEquals("boss", ((TextView) tags.getChildAt(1)).getText().toString());
        // A tag inflated into a cloud from its layout fits in, and the cloud measures in its padding.
        FlowLayout cloud = new FlowLayout(activity);
        // With padding 6 on top and 8 below, the cloud's height must be 6 plus the one tag's
        // height plus 8, and its width the exact 400 it is given.
        cloud.setPadding(4, 6, 4, 8);
        LayoutInflater.from(activity).inflate(MediaUtils.getResourceId("layout", "z_norratia_view_tag"), cloud, true);
        cloud.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        assertEquals(400, cloud.getMeasuredWidth());
        assertEquals(6 + cloud.getChildAt(0).getMeasuredHeight() + 8, cloud.getMeasuredHeight());
        // Searching the boss tag finds only v1.
        tags.getChildAt(1).performClick();
        waitFor("the tag's search", () -> top() instanceof SearchFragment && ((SearchFragment) top()).feedItems.size() == 1);
        assertEquals(v1, ((Video) ((SearchFragment) top()).feedItems.get(0)).id);
        // Popping returns to the player, which is looked up again from the root container.
        activity.getSupportFragmentManager().popBackStack();
        waitFor("the player again", () -> top() instanceof VideoPlayerFragment);

        VideoPlayerFragment again = (VideoPlayerFragment) top();
        again.rootView.findViewById(id("author_info_container")).performClick();
        waitFor("the author's profile", () -> top() instanceof ProfileVideosFragment);
        assertEquals(alice, ((ProfileVideosFragment) top()).user.id);
    }

    @Test
    public void playlistGoesToNextAndPreviousAndLeavesAfterTheLast() throws Exception {
        start(TAGGED_APP);
        VideoListFragment featured = featured(feedTabs());
        // The list is copied, but its Video objects are the feed's own. Clearing v2's description
        // below changes the feed's item too.
        List videos = new ArrayList(featured.videos.subList(0, 2));
        ((Video) videos.get(1)).description = null;
        // The player goes straight into the root container with the two videos as its playlist.
        WebPageHelper.showFragment(activity, new VideoPlayerFragment(videos, true));
        waitFor("the player", () -> top() instanceof VideoPlayerFragment);
        VideoPlayerFragment player = (VideoPlayerFragment) top();
        waitFor("the player's view", () -> player.mediaPlayer != null);
        TextView title = (TextView) player.controller.findViewById(id("title_text"));
        // title_text reads the title, a dash and the position out of the total.
        assertEquals("Calm run - 1/2", title.getText().toString());

        player.controller.findViewById(id("nextButton")).performClick();
        assertEquals("Speed run - 2/2", title.getText().toString());
        waitFor("the next video's header and tag", () -> text(player.rootView, "title").equals("Speed run")
                && ((ViewGroup) player.rootView.findViewById(id("tagCloud"))).getChildCount() == 1);
        ViewGroup tags = (ViewGroup) player.rootView.findViewById(id("tagCloud"));
        TextView description = (TextView) player.rootView.findViewById(id("description"));
        // v2 has no description, so the description view is collapsed to height 0.
        assertEquals(0, description.getLayoutParams().height);
        player.controller.findViewById(id("prevButton")).performClick();
        assertEquals("Calm run - 1/2", title.getText().toString());
        // The untagged video shows none of the last video's tags.
        assertEquals(0, tags.getChildCount());
        // The description hidden for the video without one shows again at its full height.
        assertEquals("Calm run, start to finish", description.getText().toString());
        RelativeLayout.LayoutParams shown = (RelativeLayout.LayoutParams) description.getLayoutParams();
        assertEquals(RelativeLayout.LayoutParams.WRAP_CONTENT, shown.height);
        assertEquals(MediaUtils.dpToPixels(6, activity), shown.topMargin);
        // Anchored anew, the controller keeps its playlist buttons.
        player.controller.setAnchorView(player.containerLayout);
        // From 1 of 2, the first Next goes to 2 of 2 and the second passes the end, so the player
        // leaves.
        player.controller.findViewById(id("nextButton")).performClick();
        player.controller.findViewById(id("nextButton")).performClick();
        waitFor("leaving the playlist", () -> !(top() instanceof VideoPlayerFragment));
    }

    @Test
    public void commentsPageArePostedAfterSignInDeletedByAuthorAndCopiedByLongPress() throws Exception {
        start(TAGGED_APP);
        // The author posts three comments through the API. Clearing the preferences afterwards
        // makes the player open signed out.
        signIn("alice1", "secret1");
        for (String text : new String[] {"first", "second", "third"}) {
            NorratiaApiClient.postComment(v1, text);
        }
        Norratia.getSharedPreferences().edit().clear().commit();
        VideoPlayerFragment player = play(featured(feedTabs()), 2);
        // Three comments at two per page take two pages; they come newest first, so third is at
        // the top.
        waitFor("every page of comments", () -> player.comments.size() == 3 && player.allCommentsLoaded);
        assertEquals("third", ((Comment) player.comments.get(0)).text);
        View header = player.rootView;
        ((TextView) header.findViewById(id("addComment"))).setText("nice run");
        // Posting while signed out brings up SignInDialogFragment instead of posting.
        header.findViewById(id("postComment")).performClick();
        waitFor("the sign-in request", () -> find(SignInDialogFragment.class, f -> true) != null);

        // Signed in through the preferences, the same button now posts, and the comment lands at
        // the top.
        signIn("bobby2", "secret2");
        header.findViewById(id("postComment")).performClick();
        waitFor("the posted comment", () -> player.comments.size() == 4);
        assertEquals("nice run", ((Comment) player.comments.get(0)).text);
        assertEquals(4, ((ItemListResponse) ItemApiClient.fetchComments(v1, null).data).count);
        // The count follows a space and a middle dot.
        assertEquals(" \u00B7 4", text(header, "commentsCount"));

        GridView grid = player.gridView;
        waitFor("the new comment's row", () -> row(grid, "commentText", "nice run") != null);
        View row = row(grid, "commentText", "nice run");
        // Only the signed-in user's own comment shows a delete button.
        assertTrue(row.findViewById(id("deleteComment")).isShown());
        View third = row(grid, "commentText", "third");
        assertFalse(third.findViewById(id("deleteComment")).isShown());
        // The long-click position is the first visible position plus the row's index among the
        // laid-out children.
        int position = grid.getFirstVisiblePosition() + grid.indexOfChild(third);
        grid.getOnItemLongClickListener().onItemLongClick(grid, third, position, 0);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("third", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Comment copied to the clipboard", ShadowToast.getTextOfLatestToast());

        row.findViewById(id("deleteComment")).performClick();
        waitFor("the deleted comment", () -> player.comments.size() == 3);
        assertEquals(3, ((ItemListResponse) ItemApiClient.fetchComments(v1, null).data).count);

        // A comment posted through the API shows up only after pulling the comment grid down.
        signIn("alice1", "secret1");
        NorratiaApiClient.postComment(v1, "fourth");
        pull(grid);
        waitFor("the refreshed comments", () -> player.comments.size() == 4 && player.allCommentsLoaded);
        assertEquals("fourth", ((Comment) player.comments.get(0)).text);

        // A comment without a user, bound to a recycled row, shows no author of the row's last one.
        Comment anonymous = new Comment();
        anonymous.id = "gone";
        anonymous.text = "from a closed account";
        CommentAdapter adapter = new CommentAdapter(activity, Arrays.asList((Comment) player.comments.get(0), anonymous), null);
        // The row made for the first comment is passed back as convertView for the one with no
        // user, so the author and badge texts must be cleared rather than kept.
        View recycled = adapter.getView(0, null, grid);
        adapter.getView(1, recycled, grid);
        assertEquals("", text(recycled, "author"));
        assertEquals("", text(recycled, "userLetterBadge"));
    }

    @Test
    public void searchFromTabBarByQuerySortTagsAndPages() throws Exception {
        start(TAGGED_APP);
        signIn("bobby2", "secret2");
        // v3 gets the one like, so the likes sort puts it first.
        LikeClient.like(v3);
        // "Calm walk" does not match "run", so the query still gives three results.
        video("Calm walk");
        open(new Intent().putExtra("mode", 1));
        activity.findViewById(id("tabbar_search")).performClick();
        waitFor("the search screen", () -> top() instanceof SearchFragment);
        SearchFragment search = (SearchFragment) top();
        ((TextView) search.getView().findViewById(id("query_edit_text"))).setText("run");
        // Paused and resumed while the search loads (the home key, then back), the screen still gets its results.
        synchronized (server) {
            // Holding the server's lock keeps the results back until after the pause and resume.
            search.queryEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
            controller.pause().resume();
        }
        waitFor("every page of results", () -> search.feedItems.size() == 3 && search.endOfResults);

        ViewGroup tags = (ViewGroup) search.getView().findViewById(id("tagCloud"));
        waitFor("the tag filters", () -> tags.getChildCount() == 2);
        // The results' tag filters are speed and boss, with speed first.
        assertEquals("speed", ((TextView) tags.getChildAt(0)).getText().toString());
        // Filtering on speed leaves v1 and v2.
        tags.getChildAt(0).performClick();
        waitFor("the tagged results", () -> search.feedItems.size() == 2 && search.endOfResults);

        Spinner sort = (Spinner) search.getView().findViewById(id("sortSpinner"));
        // Tapping the same tag again removes its filter.
        tags.getChildAt(0).performClick();
        waitFor("all results again", () -> search.feedItems.size() == 3 && search.endOfResults);
        // Position 2 of the sort spinner is the likes order.
        sort.setSelection(2);
        waitFor("the liked first", () -> search.sortModel == com.norratia.android.NorratiaSortModel.LIKES
                && search.feedItems.size() == 3 && ((Video) search.feedItems.get(0)).id.equals(v3));
        // Closed first, so the next open makes a fresh activity in mode 2.
        controller.close();

        // The game's search (mode 2) with a tag constraint: its first result shows in full below the sort and tag box.
        open(new Intent().putExtra("mode", 2).putExtra("title", "Boss runs")
                .putExtra("constraints", "[{\"key\":\"tags\",\"value\":\"boss\"}]").putExtra("sort_model", 1));
        waitFor("the game's search", () -> top() instanceof SearchFragment && ((SearchFragment) top()).feedItems.size() == 1);
        SearchFragment gameSearch = (SearchFragment) top();
        // A sort_model extra of 1 gives the POPULAR order.
        assertEquals(com.norratia.android.NorratiaSortModel.POPULAR, gameSearch.sortModel);
        assertEquals(v1, ((Video) gameSearch.feedItems.get(0)).id);
        // The first item's child index is the header count times the number of columns.
        View first = gameSearch.gridView.getChildAt(gameSearch.gridView.getHeaderViewCount() * gameSearch.gridView.getNumColumns());
        assertTrue(first.getTop() >= gameSearch.getView().findViewById(id("sortFilterView")).getBottom());

        // A number filter as a page gives it is written back the same.
        com.google.gson.Gson gson = new com.google.gson.GsonBuilder().registerTypeAdapter(PropertyFilter.class, PropertyFilter.typeAdapter()).create();
        String filter = "{\"type\":\"DOUBLE\",\"operator\":\"GT\",\"key\":\"score\",\"value\":2.5}";
        assertEquals(filter, gson.toJson(gson.fromJson(filter, PropertyFilter.class)));
    }

    @Test
    public void otherAppsSeeNoTagsNorSearchFilters() throws Exception {
        // Any app key but TAGGED_APP.
        start("test-key");
        VideoPlayerFragment player = play(featured(feedTabs()), 2);
        View header = player.rootView;
        // The comments' load settles the header before its tags and description are read.
        waitFor("the comments' load", () -> !player.loadingComments);
        assertEquals(0, ((ViewGroup) header.findViewById(id("tagCloud"))).getChildCount());
        // The description stays empty for this app.
        assertEquals("", text(header, "description"));
        WebPageHelper.showFragment(activity, new SearchFragment("boss"));
        waitFor("the search screen", () -> top() instanceof SearchFragment);
        // Search's sort and filter bar stays hidden.
        assertFalse(top().getView().findViewById(id("sortFilterView")).isShown());
    }
}
