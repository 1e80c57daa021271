/*
 * Plays a list of videos with an Android MediaPlayer on a VideoSurfaceView and shows, below the
 * player, a header for the current video followed by a paged grid of its comments. The header
 * holds stats, author, like, follow and comment box. The field position indexes videos, and
 * bindVideo, updateStats, loadComments and startPlayback all read videos.get(position), so it must
 * be in range whenever they run. The MediaPlayer and its StreamingPlayerControl wrapper are built
 * in onResume and torn down in onPause, while the header, comment grid and background tasks live
 * from onCreateView to onDestroyView. Background tasks report back through the callback methods
 * below, and local counters on the shown Video and User are bumped and redrawn through updateStats
 * instead of being refetched.
 */
package com.norratia.android.ui.profile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.util.core.ui.HostActivity;

import app.util.media.MediaUtils;

import com.norratia.android.DeveloperKeyProvider;
import com.norratia.android.Norratia.NorratiaLogger;
import com.norratia.android.recorder.config.ApiError;
import com.norratia.android.data.api.model.Comment;
import com.norratia.android.recorder.config.User;
import com.norratia.android.recorder.config.Video;
import com.norratia.android.recorder.config.property.PropertyFilter;
import com.norratia.android.recorder.config.property.PropertyType;
import com.norratia.android.font.FontLoader;
import com.norratia.android.font.FontWeight;
import com.norratia.android.ui.NorratiaActivity;
import com.norratia.android.ui.adapter.ColorTouchListener;
import com.norratia.android.ui.adapter.CommentAdapter;
import com.norratia.android.ui.adapter.StreamingPlayerControl;
import com.norratia.android.ui.dialog.MessageDialogFragment;
import com.norratia.android.ui.dialog.SignInDialogFragment;
import com.norratia.android.ui.social.FollowAction;
import com.norratia.android.ui.social.FollowCallback;
import com.norratia.android.ui.social.FollowTask;
import com.norratia.android.ui.social.CommentDeleteListener;
import com.norratia.android.ui.social.ItemListListener;
import com.norratia.android.ui.social.ItemListLoadTask;
import com.norratia.android.ui.social.LikeAction;
import com.norratia.android.ui.social.LikeCallback;
import com.norratia.android.ui.social.LikeTask;
import com.norratia.android.ui.social.ViewCountCallback;
import com.norratia.android.ui.social.SearchListener;
import com.norratia.android.ui.social.CommentPostCallback;
import com.norratia.android.ui.social.CommentPostTask;
import com.norratia.android.ui.social.VideoPropertyTask;
import com.norratia.android.ui.views.FlowLayout;
import com.norratia.android.ui.views.FollowUnfollowButton;
import com.norratia.android.ui.views.LikeUnlikeButton;
import com.norratia.android.ui.views.PullToRefreshGridView;
import com.norratia.android.ui.views.PullToRefreshListener;
import com.norratia.android.ui.views.VideoSurfaceView;
import com.norratia.android.ui.web.Formatters;
import com.norratia.android.ui.web.WebPageHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * One instance is the listener for MediaPlayer events, surface lifecycle and every social task it
 * starts. Because several callback interfaces share method names, onSuccess is overloaded four
 * ways: no arguments for a view count, a cursor and total for a comment page, a list of filters
 * for tags, and a Comment for a deletion. onError and onFailure are each overloaded as well.
 */
@SuppressLint("SetJavaScriptEnabled")
public final class VideoPlayerFragment extends PlayerFragment
implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener,
SurfaceHolder.Callback,
FollowCallback, LikeCallback, CommentPostCallback, ViewCountCallback, ItemListListener, CommentDeleteListener, SearchListener, PullToRefreshListener {

    /**
     * Wraps mediaPlayer and is the object the controller drives; it is null from onPause until the
     * next onResume.
     */
    public StreamingPlayerControl player;

    /**
     * A new instance is created on every onResume; onPause clears its listeners and drops the
     * reference.
     */
    MediaPlayer mediaPlayer;
    VideoSurfaceView surfaceView;
    PullToRefreshGridView commentsGrid;
    private LinearLayout headerLayout;
    private FrameLayout loadingFooter;
    private TextView errorView;

    CommentAdapter commentAdapter;
    ItemListLoadTask commentsTask;
    CommentPostTask postTask;
    private VideoPropertyTask tagsTask;
    /**
     * When false, onCreateView forces position to 0 and wires no previous or next buttons, and
     * onCompletion stops instead of advancing.
     */
    private boolean playlist = false;
    protected int position = 0;

    /**
     * Raw list of Video objects, cast at each use. The two-argument constructor keeps the caller's
     * list itself.
     */
    List videos;
    /**
     * The same list object is handed to both the adapter and the comment load task, so
     * onSuccess(String, int) only has to notify the adapter and can then compare comments.size()
     * with the total.
     */
    List comments = new ArrayList();
    boolean loadingComments = false;
    boolean allCommentsLoaded = false;
    /**
     * Null both before the first page and after the last; loadComments adds a loading footer for a
     * non-empty list only when it is non-null.
     */
    String nextCursor = null;
    /**
     * Holds the unsent comment text across a view rebuild; written in onDestroyView, read back in
     * bindVideo.
     */
    private String draftComment = null;
    private Handler handler = new PlayerStateHandler(this);
    private List tags = new ArrayList();
    boolean released = false;
    /**
     * Host view size captured when entering full screen; zero means nothing is saved, so leaving
     * full screen does not touch the host size.
     */
    private int savedWidth = 0;
    private int savedHeight = 0;
    /**
     * Makes playNext leave the screen only once after the last video, even if completion fires
     * again.
     */
    private boolean finished = false;

    /**
     * Starts with an empty list, for which onCreateView shows the no-video dialog and builds no
     * header.
     */
    public VideoPlayerFragment() {
        videos = new ArrayList();
        this.playlist = false;
        this.position = 0;
    }

    public VideoPlayerFragment(List videos, boolean playlist) {
        this.videos = videos;
        this.playlist = playlist;
        this.position = 0;
    }

    /**
     * Fills the header for videos.get(position) and attaches header, adapter and listeners to the
     * comment grid. It needs headerLayout already inflated and is run again on every refresh,
     * which is why refreshComments removes the header first. bindVideo also looks up commentsGrid,
     * so it must run before loadComments.
     */
    private void bindVideo() {
        commentsGrid = (PullToRefreshGridView)rootView.findViewById(MediaUtils.getResourceId("id", "intermediateBottom"));

        commentsGrid.setVisibility(View.VISIBLE);
        commentsGrid.setPullToRefreshListener(this);
        commentsGrid.installLayoutListener();
        // The pull distance is capped at half of the refresh overscroll dimension.
        commentsGrid.setMaxPullDistance(MediaUtils.getDimenResource("norratiaRefreshMaxOverscroll") / 2);

        updateStats();

        // When the font cannot be loaded the views keep their default typeface.
        Typeface light = FontLoader.getTypeface(FontWeight.REGULAR);
        if (light != null) {
            ((TextView)headerLayout.findViewById(MediaUtils.getResourceId("id", "title"))).setTypeface(light);
            ((TextView)headerLayout.findViewById(MediaUtils.getResourceId("id", "author"))).setTypeface(light);
            ((TextView)headerLayout.findViewById(MediaUtils.getResourceId("id", "comments"))).setTypeface(light);
        }

        // Newlines in the title are flattened to spaces so it shows on one line.
        Video data = (Video)videos.get(position);

        ((TextView)headerLayout.findViewById(MediaUtils.getResourceId("id", "title"))).setText(data.title.replace('\n', ' '));
        ((TextView)headerLayout.findViewById(MediaUtils.getResourceId("id", "uploaded"))).setText(Formatters.formatTimeAgo(data.uploadTime));

        TextView description = ((TextView)headerLayout.findViewById(MediaUtils.getResourceId("id", "description")));

        // Description and tags are only shown for one specific developer key.
        if (DeveloperKeyProvider.getKeyHash() == 382815495L) {
            if (data.description != null && !data.description.isEmpty()) {
                description.setText(data.description);
                description.setVisibility(View.VISIBLE);
                // The same description view is reused across videos, so these values undo the zero
                // height and margins hideDescription may have set earlier.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) description.getLayoutParams();
                params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                params.topMargin = MediaUtils.dpToPixels(6, getActivity());
                description.setLayoutParams(params);
                // Tapping the description lets it expand.
                description.setOnClickListener(new ExpandTextClickListener());
            } else {
                hideDescription();
            }

            // Tags are the ones already fetched for this video; startPlayback clears them, so
            // after a switch the cloud stays hidden until loadComments fetches the new ones.
            if (tags.size() > 0) {
                populateTags();
                showTagCloud();
            } else {
                hideTagCloud();
            }

        } else {
            hideDescription();
            hideTagCloud();
        }

        LikeUnlikeButton likeUnlike = (LikeUnlikeButton)headerLayout.findViewById(MediaUtils.getResourceId("id", "likeUnlike"));
        likeUnlike.setVideo(data);
        likeUnlike.setLikeUnlikeTaskListener(this);

        TextView author = (TextView)headerLayout.findViewById(MediaUtils.getResourceId("id", "author"));
        FollowUnfollowButton followUnfollow = (FollowUnfollowButton)headerLayout.findViewById(MediaUtils.getResourceId("id", "followUnfollow"));
        followUnfollow.setFollowUnfollowTaskListener(this);

        // The author block needs a non-empty name, which also keeps substring(0, 1) in range for
        // the initial letter.
        if (data.user != null && data.user.username != null && !data.user.username.isEmpty()) {
            author.setText(data.user.username);

            TextView profileLetter = ((TextView)headerLayout.findViewById(MediaUtils.getResourceId("id", "profileLetter")));
            profileLetter.setText(data.user.username.substring(0, 1).toUpperCase(Locale.ENGLISH));
            // Grey is the fallback when the user has no color or parseColor rejects the string;
            // the empty catch keeps that fallback.
            int profileColor = Color.parseColor("#bbbbbb");
            if (data.user.profileColor != null) {
                try {
                    profileColor = Color.parseColor(data.user.profileColor);
                } catch (Exception e) {
                }
            }
            // mutate() gives this view its own copy of the background drawable, so the multiply
            // tint does not spread to other views sharing it.
            profileLetter.getBackground().mutate().setColorFilter(profileColor, PorterDuff.Mode.MULTIPLY);
            profileLetter.setTypeface(FontLoader.getTypeface(FontWeight.SEMIBOLD));

            View authorBlock = headerLayout.findViewById(MediaUtils.getResourceId("id", "author_info_container"));
            authorBlock.setOnClickListener(new AuthorClickListener(this, data));
            authorBlock.setOnTouchListener(new ColorTouchListener(Color.parseColor("#ffffff"), Color.parseColor("#eeeeee")));

            followUnfollow.setUser(data.user);
        } else {
            // Without an author both the divider and the author block are removed from layout.
            headerLayout.findViewById(MediaUtils.getResourceId("id", "divider1")).setVisibility(View.GONE);
            headerLayout.findViewById(MediaUtils.getResourceId("id", "author_info_container")).setVisibility(View.GONE);
        }

        EditText addComment = (EditText)headerLayout.findViewById(MediaUtils.getResourceId("id", "addComment"));
        Button postComment = (Button)headerLayout.findViewById(MediaUtils.getResourceId("id", "postComment"));
        addComment.addTextChangedListener(new TextChangedVisibilityWatcher(addComment, postComment));
        // Restores the text saved in onDestroyView() when the view is rebuilt, and shows the post button as if
        // the text had just been typed.
        if (draftComment != null && !draftComment.isEmpty()) {
            addComment.setText(draftComment);
            postComment.setVisibility(View.VISIBLE);
        }
        // The post listener gets both the input and the button so the send can read the text and
        // manage the button.
        postComment.setOnClickListener(new CommentPostClickListener(this, addComment, postComment));

        commentsGrid.addHeaderView(headerLayout);
        // A new adapter is built on each bind, but over the same comments list.
        commentAdapter = new CommentAdapter(getActivity(), comments, this);
        commentsGrid.setAdapter(commentAdapter);
        commentsGrid.setOnItemClickListener(new CommentItemClickListener(this));
        commentsGrid.setOnItemLongClickListener(new CommentLongClickListener(this));
        commentsGrid.setOnScrollListener(new CommentScrollListener(this));
    }

    /**
     * Collapses the view to zero height and margins rather than changing its visibility; bindVideo
     * reopens it with WRAP_CONTENT and a 6 dp top margin.
     */
    private void hideDescription() {
        TextView description = ((TextView)headerLayout.findViewById(MediaUtils
                .getResourceId("id", "description")));
        description.setText(null);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) description.getLayoutParams();
        params.height = 0;
        params.topMargin = 0;
        params.bottomMargin = 0;
        description.setLayoutParams(params);
    }

    /**
     * Removes the tag buttons and collapses the cloud to zero size; populateTags and showTagCloud
     * reverse this.
     */
    private void hideTagCloud() {
        FlowLayout tagCloud = (FlowLayout) headerLayout.findViewById(MediaUtils
                .getResourceId("id", "tagCloud"));
        tagCloud.removeAllViews();

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tagCloud.getLayoutParams();
        params.height = 0;
        params.topMargin = 0;
        params.bottomMargin = 0;
        tagCloud.setLayoutParams(params);
    }

    /**
     * Only sizes the cloud open with 6 dp top and bottom margins; the buttons come from
     * populateTags.
     */
    private void showTagCloud() {
        FlowLayout tagCloud = (FlowLayout) headerLayout.findViewById(MediaUtils
                .getResourceId("id", "tagCloud"));

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tagCloud.getLayoutParams();
        params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        params.topMargin = MediaUtils.dpToPixels(6, getActivity());
        params.bottomMargin = MediaUtils.dpToPixels(6, getActivity());
        tagCloud.setLayoutParams(params);

    }

    /**
     * Rebuilds one toggle button per tag, clearing old buttons first so repeated calls do not
     * duplicate them.
     */
    private void populateTags() {
        FlowLayout tagCloud = (FlowLayout) headerLayout.findViewById(MediaUtils
                .getResourceId("id", "tagCloud"));
        tagCloud.removeAllViews();

        Iterator iter = tags.iterator();
        while (iter.hasNext()) {
            final String tag = (String) iter.next();

            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            ToggleButton tv = (ToggleButton) inflater.inflate(MediaUtils.getResourceId("layout",
                    "z_norratia_view_tag"), tagCloud, false);
            tv.setLayoutParams(tagCloud.generateDefaultLayoutParams());
            tv.setText(tag);
            // Giving the on and off text the same tag keeps the label unchanged when the button
            // toggles.
            tv.setTextOn(tag);
            tv.setTextOff(tag);
            tv.setOnClickListener(new TagClickListener(this));

            tagCloud.addView(tv);
        }
    }

    /**
     * Redraws views, comment count and follower count from the current Video and its User; every
     * local counter change is followed by a call here.
     */
    private void updateStats() {
        Video data = (Video)videos.get(position);

        ((TextView)headerLayout.findViewById(MediaUtils.getResourceId("id", "views"))).setText("  " + Formatters.formatCount(data.viewCount));

        // One formatted count is shown twice, once after a middle dot next to the views and once
        // by the comments label.
        String commentsCount = Formatters.formatCount(data.commentCount);
        ((TextView)headerLayout.findViewById(MediaUtils.getResourceId("id", "commentsCount"))).setText(" \u00B7 " + commentsCount);
        ((TextView)headerLayout.findViewById(MediaUtils.getResourceId("id", "comments"))).setText("  " + commentsCount);

        TextView followers = ((TextView)headerLayout.findViewById(MediaUtils.getResourceId("id", "followersCount")));
        // With no user, the follower text keeps whatever it showed before.
        if (data.user != null) {
            followers.setText(MediaUtils.getPluralString("norratiaFollowers",
                    data.user.followerCount, data.user.followerCount));
        }
    }

    /**
     * For an empty list, starts the first page from a null cursor, showing a loading footer and
     * cancelling any older load. For a list that already has items, only re-adds the footer when
     * more pages remain and redraws. It also starts a tag fetch when none are held and the key
     * check passes.
     */
    void loadComments() {
        // Drops any earlier loading footer so at most one is attached after this call.
        commentsGrid.removeFooterView(loadingFooter);

        Video data = (Video)videos.get(position);

        if (comments.size() == 0) {
            loadingFooter = new FrameLayout(getActivity());
            loadingFooter.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            loadingFooter.setPadding(0, MediaUtils.getDimenResource("norratiaWatchPadding"),
                    0, MediaUtils.getDimenResource("norratiaWatchPadding"));

            WebPageHelper.showLoadingOverlay(loadingFooter);
            commentsGrid.addFooterView(loadingFooter);

            comments.clear();
            loadingComments = true;
            if (commentsTask != null) {
                commentsTask.cancel(true);
            }
            // The first page always starts with a null cursor.
            nextCursor = null;
            commentsTask = new ItemListLoadTask(comments, this, data.id, nextCursor);
            commentsTask.execute();
        } else {
            if (nextCursor != null) {
                loadingFooter = new FrameLayout(getActivity());
                loadingFooter.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                loadingFooter.setPadding(0, MediaUtils.getDimenResource("norratiaWatchPadding"),
                        0, MediaUtils.getDimenResource("norratiaWatchPadding"));

                WebPageHelper.showLoadingOverlay(loadingFooter);
                commentsGrid.addFooterView(loadingFooter);
            }

            // No request is made in this branch, so pulling is re-enabled here rather than in a
            // load callback.
            commentsGrid.setRefreshable(true);
            commentAdapter.notifyDataSetChanged();
        }

        if (DeveloperKeyProvider.getKeyHash() == 382815495L) {
            if (tags.size() == 0) {
                if (tagsTask != null) {
                    tagsTask.cancel(true);
                }

                tagsTask = new VideoPropertyTask(this, data.id, "tags");
                tagsTask.execute();
            }
        }
    }

    /**
     * Refreshes the header's counts and the controller's buttons once playback has started.
     */
    final void populateViews() {
        updateStats();
        controller.updatePlayPauseButton();
    }

    /**
     * Empties the list and resets the paging flag, then rebuilds header and first page. The header
     * must be removed because bindVideo adds it again.
     */
    private void refreshComments() {
        comments.clear();
        commentAdapter.notifyDataSetChanged();
        allCommentsLoaded = false;

        commentsGrid.removeHeaderView(headerLayout);
        commentsGrid.removeFooterView(loadingFooter);
        commentsGrid.removeFooterView(errorView);

        bindVideo();
        loadComments();
    }

    /**
     * Switches player and page to videos.get(position). The controls and player are reset before a
     * new source is set, and the load result arrives later in onPrepared.
     */
    private void startPlayback() {
        try {
            controller.resetControls();

            player.reset();
            WebPageHelper.showLoadingOverlay(containerLayout);

            if (((Video) videos.get(position)).videoUrl != null) {
                player.setDataSource(((Video) videos.get(position)).videoUrl);
            } else {
                // A missing URL is raised as IOException so it ends in the same no-video dialog as
                // an unreadable source.
                throw new IOException();
            }
            player.prepareAsync();

            // For the third of five videos titled Intro this gives "Intro - 3/5".
            controller.setVideoTitle(((Video) videos.get(position)).title + " - " + (position + 1) + "/" + videos.size());
        } catch (IOException e) {
            e.printStackTrace();
            new MessageDialogFragment().setTitle(MediaUtils.getStringResource(
                    "norratiaNoVideoAvailable")).show(getActivity().getSupportFragmentManager(), null);
        } catch (IllegalStateException e) {
            // A player in the wrong state for these calls makes the fragment leave the screen.
            getActivity().onBackPressed();
        }
        // Runs even when the source could not be set, so the comments always follow the current
        // position. The tags held are the last video's, so loadComments fetches this one's.
        tags.clear();
        refreshComments();
    }

    /**
     * With three videos, positions 0 and 1 advance to the next one; at position 2 the first call
     * marks finished and goes back, and later calls do nothing.
     */
    public final synchronized void playNext() {
        if (position < videos.size() - 1) {
            position++;
            startPlayback();
        } else if (!finished) {
            finished = true;
            getActivity().onBackPressed();
        }
    }

    /**
     * At position 0 nothing happens; there is no wrap to the end.
     */
    public final synchronized void playPrevious() {
        if (position > 0) {
            position--;
            startPlayback();
        }
    }

    /**
     * The surface view is prepared before its surface is handed to the player.
     */
    public final void attachSurface() {
        surfaceView.prepare();
        try {
            mediaPlayer.setSurface(surfaceView.getHolder().getSurface());
        } catch (final Throwable t) {
            // not supported
        }
    }

    /**
     * Ends the load without more data and replaces any earlier error footer with a new one, so at
     * most one error text shows; pulling is re-enabled so the user can retry.
     */
    @Override
    public final void onLoadFailed() {
        commentsGrid.setRefreshable(true);

        loadingComments = false;
        commentsGrid.removeFooterView(loadingFooter);
        commentsGrid.removeFooterView(errorView);

        errorView = new TextView(getActivity());
        errorView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        errorView.setPadding(MediaUtils.getDimenResource("norratiaWatchPadding"), MediaUtils.getDimenResource("norratiaWatchPadding"),
                MediaUtils.getDimenResource("norratiaWatchPadding"), MediaUtils.getDimenResource("norratiaWatchPadding"));
        errorView.setGravity(Gravity.CENTER);
        errorView.setText(MediaUtils.getStringResource("norratiaErrorRetrievingComments"));
        errorView.setTextColor(Color.BLACK);
        commentsGrid.addFooterView(errorView);
    }

    /**
     * Redraws the header counters once a like or unlike succeeds.
     */
    @Override
    public final void onLikeSucceeded() {
        updateStats();
    }

    /**
     * Counts the view locally by incrementing the current video's view count by one and redraws
     * it.
     */
    @Override
    public final void onSuccess() {
        Video data = (Video)videos.get(position);
        data.viewCount++;
        updateStats();
    }

    /**
     * Nothing is shown when the fragment has no host activity any more.
     */
    @Override
    public final void onFailure() {
        HostActivity activity = getHostActivity();

        if (activity != null) {
            new MessageDialogFragment().setTitle(MediaUtils.getStringResource("norratiaCouldntDeleteComment"))
                    .setMessage(MediaUtils.getStringResource("norratiaCheckInternetConnection")).show(activity.getSupportFragmentManager(), "");
        }
    }

    /**
     * Adds a full-size surface view to the container built by the superclass and registers for its
     * lifecycle. With no videos, only the dialog is shown and headerLayout stays null, which
     * onDestroyView checks.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        surfaceView = new VideoSurfaceView(getActivity());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        surfaceView.setLayoutParams(lp);
        containerLayout.addView(surfaceView);
        surfaceView.getHolder().addCallback(this);
        surfaceView.reset();

        if (videos.size() == 0) {
            new MessageDialogFragment().setTitle(MediaUtils.getStringResource("norratiaNoVideoAvailable"))
                    .show(getActivity().getSupportFragmentManager(), "");
        } else {
            // Inflated without a parent because bindVideo attaches it to the grid as a header.
            headerLayout = (LinearLayout)inflater.inflate(MediaUtils.getResourceId("layout", "z_norratia_header_intermediate"), null, false);

            if (playlist) {
                controller.setButtonListeners(new PreviousVideoClickListener(this), new NextVideoClickListener(this),
                        new PlayerActionClickListener(this));
            } else {
                position = 0;
                controller.setButtonListeners(null, null, new PlayerActionClickListener(this));
            }

            // In playlist mode the title carries the position, as in "Intro - 1/5"; a single video
            // shows its bare title.
            String title = playlist ? ((Video) videos.get(position)).title + " - "
                    + (position + 1) + "/" + videos.size() : ((Video) videos.get(0)).title;
            controller.setVideoTitle(title);
            // The title is shown in the controller only in full screen, where setFullscreen turns
            // it on.
            controller.setIncludeTitle(false);

            bindVideo();
            loadComments();
        }

        return view;
    }

    /**
     * A comment post failed. Sign-in-required errors open the sign-in dialog and all other errors
     * show a generic message. Either way the post button is enabled again so the user can retry.
     */
    @Override
    public final void onError(ApiError error) {
        HostActivity activity = getHostActivity();

        if (activity != null) {
            if (error != null && ApiError.MUST_SIGN_IN_REQUIRED.equals(error)) {
                new SignInDialogFragment((NorratiaActivity) activity,
                        MediaUtils.getStringResource("norratiaMustSignInToComment")).show(activity.getSupportFragmentManager(), null);
            } else {
                new MessageDialogFragment().setTitle(MediaUtils.getStringResource("norratiaErrorComment"))
                        .setMessage(MediaUtils.getStringResource("norratiaCheckInternetConnection")).show(activity.getSupportFragmentManager(), null);
            }

            headerLayout.findViewById(MediaUtils.getResourceId("id", "postComment")).setEnabled(true);
        }
    }

    /**
     * A posted comment goes to the top of the list and its id is marked deletable, the video's
     * comment count rises by one, and the input is cleared, unfocused and the keyboard hidden.
     */
    @Override
    public final void onLoaded(Comment comment) {
        comments.add(0, comment);
        commentAdapter.deletableCommentIds.add(comment.id);
        commentAdapter.notifyDataSetChanged();

        Video data = (Video)videos.get(position);

        data.commentCount++;
        updateStats();
        EditText addComment = (EditText)headerLayout.findViewById(MediaUtils.getResourceId("id", "addComment"));
        addComment.clearFocus();
        addComment.setText(null);
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        headerLayout.findViewById(MediaUtils.getResourceId("id", "postComment")).setEnabled(true);
    }

    /**
     * Counts change only when the follow state actually flips, so a repeated callback does not
     * double count. For example followerCount 10 with followed false becomes 11 and true on
     * FOLLOW, and a second FOLLOW leaves 11.
     */
    @Override
    public final void onFollowed(FollowTask task) {
        User user = task.getUser();
        if (user != null) {
            switch (task.getAction()) {
            case FOLLOW:
                if (!user.followed) {
                    user.followerCount++;
                    user.followed = true;
                }
                break;
            case UNFOLLOW:
                if (user.followed) {
                    user.followerCount--;
                    user.followed = false;
                }
                break;
            default:
                break;
            }
            updateStats();
        }
    }

    /**
     * Any action other than FOLLOW gets the unfollow error title.
     */
    @Override
    public final void onFollowFailed(FollowTask task, ApiError error) {
        HostActivity activity = getHostActivity();

        if (activity != null) {
            String title = task.getAction() == FollowAction.FOLLOW
                    ? MediaUtils.getStringResource("norratiaErrorFollow")
                    : MediaUtils.getStringResource("norratiaErrorUnfollow");

            new MessageDialogFragment().setTitle(title)
                    .setMessage(MediaUtils.getStringResource("norratiaCheckInternetConnection")).show(activity.getSupportFragmentManager(), null);
        }
    }

    @Override
    public final void onLikeFailed(LikeTask task) {
        HostActivity activity = getHostActivity();

        if (activity != null) {
            String title = task.getAction() == LikeAction.LIKE
                    ? MediaUtils.getStringResource("norratiaErrorLike")
                    : MediaUtils.getStringResource("norratiaErrorUnlike");

            new MessageDialogFragment().setTitle(title)
                    .setMessage(MediaUtils.getStringResource("norratiaCheckInternetConnection")).show(activity.getSupportFragmentManager(), "");
        }
    }

    /**
     * Pulling is disabled until the reload reports back through onSuccess or onLoadFailed, which
     * enable it again.
     */
    @Override
    public final void onPull(PullToRefreshGridView gridView) {
        commentsGrid.setRefreshable(false);
        refreshComments();
    }

    /**
     * A page arrived. Paging ends when the list reaches the total or no cursor comes back: with a
     * total of 45 and 45 comments held it ends even if a cursor was returned. Then the footer is
     * removed and nextCursor set back to null.
     */
    @Override
    public final void onSuccess(String cursor, int total) {
        commentAdapter.notifyDataSetChanged();
        commentsGrid.setRefreshable(true);

        loadingComments = false;
        nextCursor = cursor;

        if (comments.size() >= total || cursor == null) {
            allCommentsLoaded = true;
            commentsGrid.removeFooterView(loadingFooter);
            nextCursor = null;
        }

        commentsGrid.removeFooterView(errorView);
    }

    /**
     * Only STRING-typed filters become tags; for three filters of which two are STRING, two tag
     * buttons are built. A null or empty list hides the cloud.
     */
    @Override
    public final void onSuccess(List filters) {
        tags.clear();

        if (filters != null && filters.size() > 0) {
            FlowLayout tagCloud = (FlowLayout) headerLayout.findViewById(MediaUtils
                    .getResourceId("id", "tagCloud"));
            tagCloud.removeAllViews();

            for (PropertyFilter filter : (List<PropertyFilter>)filters) {
                if (filter.type == PropertyType.STRING) {
                    tags.add((String) filter.value);
                }
            }

            showTagCloud();

            populateTags();

        } else {
            hideTagCloud();
        }
    }

    /**
     * Logs the tag fetch failure with its code and reason when present, then clears and hides the
     * tags.
     */
    @Override
    public final void onFailure(ApiError error) {
        NorratiaLogger.info("Something went wrong when trying to fetch the video tags.");

        if (error != null) {
            NorratiaLogger.info("  code: " + error.code);
            NorratiaLogger.info("  reason: " + error.reason);
        }

        tags.clear();

        hideTagCloud();
    }

    /**
     * A comment was deleted. It is removed from the list and deletable ids, and the video's
     * comment count drops by one.
     */
    @Override
    public final void onSuccess(Comment comment) {
        comments.remove(comment);
        commentAdapter.deletableCommentIds.remove(comment.id);
        commentAdapter.notifyDataSetChanged();

        Video data = (Video)videos.get(position);

        data.commentCount--;
        updateStats();
    }

    /**
     * Entering full screen hides the comments, shows the title in the controller, saves the host
     * size and stretches both host and container. Leaving restores the saved host size and gives
     * the container height 0 with weight 3, so its height comes from its weight share in the
     * parent.
     */
    @Override
    protected final void setFullscreen(boolean fullscreen) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        HostActivity activity = getHostActivity();

        // The host activity is cast to NorratiaActivity to reach the main view.
        View hostView = ((NorratiaActivity)activity).findViewById(MediaUtils.getResourceId("id", "norratia_main"));
        android.view.ViewGroup.LayoutParams hostParams = hostView.getLayoutParams();

        if (fullscreen) {
            commentsGrid.setVisibility(View.GONE);
            controller.setIncludeTitle(true);
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            params.height = LinearLayout.LayoutParams.MATCH_PARENT;
            // Saved before the host params are overwritten, so leaving full screen can put them
            // back.
            savedWidth = hostParams.width;
            savedHeight = hostParams.height;
            hostParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            hostParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            commentsGrid.setVisibility(View.VISIBLE);
            controller.setIncludeTitle(false);
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            params.height = 0;
            params.weight = 3.0f;

            // Restore the host size saved when going full screen.
            if (savedWidth != 0 && savedHeight != 0) {
                hostParams.width = savedWidth;
                hostParams.height = savedHeight;
                savedWidth = 0;
                savedHeight = 0;
            }
        }

        hostView.setLayoutParams(hostParams);
        containerLayout.setLayoutParams(params);
    }

    /**
     * Leaves full screen first so the host view gets its size back. Cancels all three tasks so
     * their callbacks do not reach views that are gone, and unregisters from the surface.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        if (controller.isFullscreen()) {
            setFullscreen(false);
        }

        if (commentsTask != null) {
            commentsTask.cancel(true);
        }

        if (postTask != null) {
            postTask.cancel(true);
        }

        if (tagsTask != null) {
            tagsTask.cancel(true);
        }

        if (surfaceView != null && surfaceView.getHolder() != null) {
            surfaceView.getHolder().removeCallback(this);
        }

        // Keeps the unfinished comment so bindVideo can put it back later. Without videos no header
        // was built.
        if (headerLayout != null) {
            EditText addComment = (EditText)headerLayout.findViewById(MediaUtils.getResourceId("id", "addComment"));
            draftComment = addComment.getEditableText().toString();
        }
    }

    /**
     * The loading indicator is hidden first and shown again only while paused and not fully
     * buffered. At 40 percent while paused it shows; while playing, or at 100, it stays hidden.
     */
    @Override
    public final void onBufferingUpdate(MediaPlayer mp, int percent) {
        player.setBufferPercentage(percent);

        controller.hideLoading();
        if (!player.isPlaying() && percent < 100) {
            controller.showLoading();
        }
    }

    /**
     * In playlist mode the next video starts. Otherwise the player stays on the ended video with
     * the play button showing and drops out of full screen.
     */
    @Override
    public final void onCompletion(MediaPlayer mp) {
        player.onCompletion();
        if (playlist) {
            playNext();
        } else {
            controller.showPlayButton();
            controller.showLoading();

            if (controller.isFullscreen()) {
                controller.showControls();
                setFullscreen(false);
            }
        }
    }

    /**
     * The return value tells MediaPlayer whether the error was handled; when it is false
     * MediaPlayer goes on to call onCompletion.
     */
    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        return player.onError(what);
    }

    /**
     * Buffering pauses show the loading overlay over the video and its end hides it; other info
     * codes are ignored.
     */
    @Override
    public final boolean onInfo(MediaPlayer mp, int what, int extra) {

        switch (what) {
        case MediaPlayer.MEDIA_INFO_BUFFERING_START:
            WebPageHelper.showLoadingOverlay(containerLayout);
            break;
        case MediaPlayer.MEDIA_INFO_BUFFERING_END:
            WebPageHelper.hideLoadingOverlay(containerLayout);
            break;
        default:
            break;
        }

        return false;
    }

    /**
     * Hands message 1 to the handler, which runs it later from its message queue rather than
     * inside this callback.
     */
    @Override
    public final void onPrepared(MediaPlayer mp) {
        WebPageHelper.hideLoadingOverlay(containerLayout);
        player.onPrepared();
        handler.sendEmptyMessage(1);
    }

    /**
     * After a seek the wrapper is told to show the first frame and the spinner is cleared.
     */
    @Override
    public final void onSeekComplete(MediaPlayer mp) {
        player.showFirstFrame();
        controller.hideLoading();
    }

    /**
     * Passes the video's own size to the surface view.
     */
    @Override
    public final void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        surfaceView.setVideoSize(width, height);
    }

    /**
     * Builds a fresh MediaPlayer and wrapper on each resume and registers every listener before
     * prepareAsync, so no event is missed. Then it loads the video at the current position again.
     */
    @Override
    public final void onResume() {
        super.onResume();

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);

        player = new StreamingPlayerControl(mediaPlayer);
        controller.setMediaPlayer(player);
        controller.setEnabled(true);

        // With no videos onCreateView has shown the no-video dialog, and there is nothing to play.
        if (videos.size() == 0) {
            // The controller already has the new player even in this case.
            return;
        }

        try {
            WebPageHelper.showLoadingOverlay(containerLayout);
            String url = ((Video)videos.get(position)).videoUrl;
            if (url != null) {
                player.setDataSource(url);
            } else {
                throw new IOException();
            }
            player.prepareAsync();
        } catch (IllegalStateException e1) {
            NorratiaLogger.error("Media player source could not be set.");
            e1.printStackTrace();
        } catch (IOException e2) {
            NorratiaLogger.error("Video data could not be read.");
            e2.printStackTrace();
            new MessageDialogFragment().setTitle(MediaUtils.getStringResource("norratiaNoVideoAvailable"))
                    .show(getActivity().getSupportFragmentManager(), null);
        }
    }

    /**
     * Saves the playback position into seekPosition before the player is reset and released.
     * Listeners are removed so the released player calls nothing on this fragment, and message 4
     * goes to the handler.
     */
    @Override
    public final void onPause() {
        super.onPause();

        if (controller != null) {
            controller.resetControls();
        }

        if (player != null) {
            seekPosition = player.getCurrentPosition();

            player.reset();
            player.release();
            player = null;

            if (mediaPlayer != null) {
                mediaPlayer.setOnBufferingUpdateListener(null);
                mediaPlayer.setOnCompletionListener(null);
                mediaPlayer.setOnErrorListener(null);
                mediaPlayer.setOnInfoListener(null);
                mediaPlayer.setOnPreparedListener(null);
                mediaPlayer.setOnSeekCompleteListener(null);
                mediaPlayer.setOnVideoSizeChangedListener(null);
            }

            mediaPlayer = null;
            handler.sendEmptyMessage(4);
        }

        // Runs even without a player, so the surface view is reset on every pause.
        surfaceView.reset();
        // Marks the player as torn down. A later onResume() creates a new one.
        released = true;
    }

    /**
     * Surface size changes are not acted on here; the video size reaches the surface view through
     * onVideoSizeChanged.
     */
    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * Surface creation and destruction are passed to the handler as messages 2 and 3.
     */
    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        handler.sendEmptyMessage(2);
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        handler.sendEmptyMessage(3);
    }
}
