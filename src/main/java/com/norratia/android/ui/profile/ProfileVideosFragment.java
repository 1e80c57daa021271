/*
 * Shows a grid of videos with a header above and a status footer below, either for the signed-in
 * account's own profile (user null) or for a given other user. onCreateView and reload both run
 * loadFeed, setUpGrid, setUpHeaderButtons and updateHeader in that order. loadFeed requests the
 * first page with a GalleryTask, and VideoFeedScrollListener requests later pages from nextCursor.
 * The task callbacks (onLoaded, onError, the delete and visibility results) change the shared
 * videos list, the paging flags and the header and footer views. The package fields videos,
 * loadingMore, feedExhausted, nextCursor, user and feedTask are read and written directly by the
 * scroll listener as well.
 */
package com.norratia.android.ui.profile;

import app.util.core.ui.ContentFragment;
import app.util.core.ui.HostActivity;
import app.util.media.MediaUtils;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norratia.android.AuthListener;
import com.norratia.android.Norratia;
import com.norratia.android.api.request.FeedType;
import com.norratia.android.recorder.config.ApiError;
import com.norratia.android.recorder.config.User;
import com.norratia.android.recorder.config.Video;
import com.norratia.android.login.AuthProviders;
import com.norratia.android.login.UserAccount;
import com.norratia.android.font.FontLoader;
import com.norratia.android.font.FontWeight;
import com.norratia.android.ui.adapter.VideoFeedAdapter;
import com.norratia.android.ui.dialog.MessageDialogFragment;
import com.norratia.android.ui.social.GalleryCallback;
import com.norratia.android.ui.social.GallerySource;
import com.norratia.android.ui.social.GalleryTask;
import com.norratia.android.ui.social.ProfileLoadListener;
import com.norratia.android.ui.social.ProfileLoadTask;
import com.norratia.android.ui.social.VideoDeleteListener;
import com.norratia.android.ui.social.VisibilityAction;
import com.norratia.android.ui.social.VisibilityCallback;
import com.norratia.android.ui.social.VisibilityTask;
import com.norratia.android.ui.views.ProfileInfoHeader;
import com.norratia.android.ui.views.PullToRefreshGridView;
import com.norratia.android.ui.views.PullToRefreshListener;
import com.norratia.android.ui.web.Formatters;
import com.norratia.android.ui.web.WebPageHelper;

import java.util.ArrayList;
import java.util.List;

public final class ProfileVideosFragment extends ContentFragment implements
		AuthListener, GalleryCallback, VisibilityCallback, VideoDeleteListener, ProfileLoadListener, PullToRefreshListener {
	
	/**
	 * Sign-up/sign-in header, used only when no user is given and nobody is logged in; inflated
	 * once per view in onCreateView.
	 */
	private View signInHeader;
	/**
	 * Header with user details, used in every other case.
	 */
	private ProfileInfoHeader profileHeader;
	/**
	 * Replaced by a new FrameLayout each time loadFeed adds a loading footer, so removeFooter only
	 * drops the most recent one.
	 */
	private FrameLayout loadingFooter;
	/**
	 * Each of these is built anew on each error or empty result, and the previous instance is
	 * removed from the grid by reference first.
	 */
	private TextView userErrorView, feedErrorView, emptyFeedView;
	PullToRefreshGridView gridView;
	
	/**
	 * The same list object is handed to every adapter and every GalleryTask; onLoaded compares its
	 * size with the reported total, and reload and onAuthChange clear it.
	 */
	List videos = new ArrayList();
	VideoFeedAdapter adapter;
	/**
	 * loadingMore keeps the scroll listener from starting a second page request while one is
	 * pending. feedExhausted stops paging until a fresh first-page load clears it.
	 */
	boolean loadingMore = false, feedExhausted = false;
	/**
	 * Cursor for the next page request; null when a first page is being requested or when no
	 * further page remains.
	 */
	String nextCursor = null;
	
	/**
	 * Null means the signed-in account's own profile; otherwise this user's profile. Kept across
	 * recreation through onSaveInstanceState.
	 */
	User user = null;
	/**
	 * Total video count from the last onLoaded, shown in whichever header is active.
	 */
	private int videoCount = 0;
	/**
	 * Grid scroll offset saved in onDestroyView and applied at the end of loadFeed; reset to 0
	 * whenever a first page is requested.
	 */
	private int savedScrollY = 0;
	
	
	/**
	 * Used when the system recreates the fragment; the user then comes back in onCreate.
	 */
	public ProfileVideosFragment() { }
	
	public ProfileVideosFragment(User user) { this.user = user; }

	
	/**
	 * Runs after loadFeed, so the header and footers are already on the grid when the new adapter
	 * is set; every call replaces the adapter over the same videos list.
	 */
	private void setUpGrid() {
		// Show profile/gear options if viewing current user profile and currently logged-in
		boolean showProfileOptions = this.user == null && AuthProviders.getNorratiaAuth().isLoggedIn();
		adapter = new VideoFeedAdapter(getActivity(), videos, showProfileOptions, this, this);
		gridView.setAdapter(adapter);
		gridView.setPullToRefreshListener(this);
		gridView.setMaxPullDistance(MediaUtils.getDimenResource("norratiaRefreshMaxOverscroll"));
		// The scroll listener drives paging by reading and setting this fragment's fields.
		gridView.setOnScrollListener(new VideoFeedScrollListener(this));
		gridView.setOnItemClickListener(new ProfileVideoItemClickListener(this));
	}
	
	
	/**
	 * Fills the sign-in header even when that header is not on the grid. It uses the current
	 * videoCount, which is 0 on the first call until onLoaded writes the real total, and it wires
	 * the header's buttons.
	 */
	private void setUpHeaderButtons() {
		Button signUpButton = (Button) signInHeader.findViewById(MediaUtils.getResourceId("id", "createProfile"));
		Button signInButton = (Button) signInHeader.findViewById(MediaUtils.getResourceId("id", "signIn"));
		
		// Set the font on these buttons.
		Typeface typeface = FontLoader.getTypeface(FontWeight.REGULAR);
		// When FontLoader returns no typeface, the buttons and count keep their layout font.
		if (typeface != null) {
			signUpButton.setTypeface(typeface);
			signInButton.setTypeface(typeface);
			((TextView) signInHeader.findViewById(MediaUtils.getResourceId("id", "videosCount"))).setTypeface(typeface);
		}
		
		// Set values for sign-up prompt and videos count
		((TextView) signInHeader.findViewById(MediaUtils.getResourceId("id", "videosCount"))).setText(Formatters.formatCount(videoCount));
		((TextView) signInHeader.findViewById(MediaUtils.getResourceId("id", "videosText")))
			.setText(MediaUtils.getPluralString("norratiaVideosSansCount", videoCount, videoCount));
		
		// Set click listeners
		signUpButton.getBackground().mutate().setColorFilter(MediaUtils.getColorResource("norratiaButtonActive"), PorterDuff.Mode.MULTIPLY);
		signUpButton.setOnClickListener(new CreateProfileClickListener(this));
		
		// mutate() gives each button its own background drawable, so the tint does not reach other
		// views that share the same drawable.
		signInButton.getBackground().mutate().setColorFilter(MediaUtils.getColorResource("norratiaButtonActive"), PorterDuff.Mode.MULTIPLY);
		signInButton.setOnClickListener(new SignInClickListener(this));
		
		((ImageView) signInHeader.findViewById(MediaUtils.getResourceId("id", "profileSettings")))
			.setOnClickListener(new ProfileSettingsClickListener(this));
	}
	
	
	/**
	 * Resets the profile header and then sets its user: the current account for the own profile
	 * while logged in, or the given user. When signed out only the count is set.
	 */
	private void updateHeader() {
		profileHeader.reset();
		if (this.user == null) {
			if (AuthProviders.getNorratiaAuth().isLoggedIn()) {
				AuthProviders.getNorratiaAuth();
				profileHeader.setUser(UserAccount.getCurrentUser());
			}
		} else
			profileHeader.setUser(this.user);
		profileHeader.setVideosCount(videoCount);
	}
	
	
	/**
	 * Picks the header and the feed source. Signed out gives the sign-in header with ACCOUNT and a
	 * null id. The own profile gives the profile header with ACCOUNT and also starts a
	 * ProfileLoadTask for the current account. Another user gives the profile header with USER and
	 * that user's id.
	 */
	private void loadFeed() {
		// Retrieve and display current (and recent) feed
		String userId = null;
		GallerySource source;
		if (isSignedOutView()) {
			gridView.addHeader(signInHeader);
			source = GallerySource.ACCOUNT;
		} else {
			gridView.addHeader(profileHeader);
			if (this.user == null) {
				AuthProviders.getNorratiaAuth();
				User currentUser = UserAccount.getCurrentUser();
				if (currentUser != null) {
					userId = currentUser.id;
					// Any earlier profile task is cancelled, so only the newest one reports back.
					if (userTask != null) userTask.cancel(true);
					userTask = new ProfileLoadTask(this, userId);
					userTask.execute();
				}
				source = GallerySource.ACCOUNT;
			} else {
				userId = this.user.id;
				source = GallerySource.USER;
			}
		}

		// An empty list means a first-page load. A non-empty list (a view recreated while the
		// cached videos were kept) makes no request: it only adds a loading footer when another
		// page remains, re-enables pull and redraws.
		if (videos.size() == 0) {
			loadingFooter = new FrameLayout(getActivity());
			loadingFooter.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
			loadingFooter.setPadding(0, MediaUtils.getDimenResource("norratiaWatchPadding"), 0, MediaUtils.getDimenResource("norratiaWatchPadding"));
			WebPageHelper.showLoadingOverlay(loadingFooter);
			gridView.addFooter(loadingFooter);
			// Set before the request so the scroll listener does not start a second one while the
			// first page is pending.
			loadingMore = true;
			
			if (this.feedTask != null) this.feedTask.cancel(true);
			// Cleared before the task is built, so the first-page request gets a null cursor, and
			// paging starts again.
			this.nextCursor = null;
			feedExhausted = false;
			this.feedTask = new GalleryTask(videos, this, source, userId, FeedType.RECENT, null, this.nextCursor);
			this.feedTask.execute();
			savedScrollY = 0;
			
		} else {
			// A non-null cursor means onLoaded found more pages, so the loading footer is shown
			// until the scroll listener fetches the next one.
			if (this.nextCursor != null) {
				loadingFooter = new FrameLayout(getActivity());
				loadingFooter.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
				loadingFooter.setPadding(0, MediaUtils.getDimenResource("norratiaWatchPadding"), 0, MediaUtils.getDimenResource("norratiaWatchPadding"));
				WebPageHelper.showLoadingOverlay(loadingFooter);
				gridView.addFooter(loadingFooter);
			}
			gridView.setRefreshable(true);
			adapter.notifyDataSetChanged();
		}
		
		// Set scroll to (cached) last viewed position in feed
		gridView.setScrollY(savedScrollY);
	}
	
	
	/**
	 * True only for the own-profile view while nobody is logged in.
	 */
	private boolean isSignedOutView() {
		return this.user == null && !AuthProviders.getNorratiaAuth().isLoggedIn();
	}
		
	
	/* Lifecycle Methods */
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// gridView and both headers must exist before loadFeed, which adds one of them to the
		// grid.
		View layout = inflater.inflate(MediaUtils.getResourceId("layout", "z_norratia_fragment_video_list"), container, false);
		
		// Another user's profile shows the username as the title; the own profile hides the title
		// bar.
		if (this.user != null) WebPageHelper.setHeaderTitle(layout, this.user.username);
		else WebPageHelper.hideHeader(layout);
		
		gridView = (PullToRefreshGridView) layout.findViewById(MediaUtils.getResourceId("id", "list"));
		// Headers are inflated without a parent because loadFeed, onFailure and reload add and
		// remove them from the grid.
		signInHeader = inflater.inflate(MediaUtils.getResourceId("layout", "z_norratia_header_signin"), null, false);
		profileHeader = (ProfileInfoHeader) inflater.inflate(MediaUtils.getResourceId("layout", "z_norratia_header_profile_details"), null, false);
		
		// Retrieve and display current (and recent) feed
		loadFeed();
		setUpGrid();
		setUpHeaderButtons();
		updateHeader();
		
		return layout;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fragment the system made again has its user only from onSaveInstanceState.
		if (savedInstanceState != null) this.user = new Gson().fromJson(savedInstanceState.getString("user"), User.class);
		// Paired with the removal in onDestroy().
		Norratia.getAuthCenter().addListener(this);
	}
	
	
	/**
	 * Profile load failure. An invalid session logs the account out first. Both headers and any
	 * earlier error header are then replaced by one error header, and pull is re-enabled so the
	 * user can retry.
	 */
	@Override
	public void onFailure(ApiError apiError) {
		if (ApiError.INVALID_SESSION.equals(apiError))
			AuthProviders.getNorratiaAuth().logout();
		
		// Remove the headers and any previous error,
		// and show error message.
		gridView.removeHeader(signInHeader);
		gridView.removeHeader(profileHeader);
		gridView.removeHeader(userErrorView);
		gridView.setRefreshable(true);
		
		userErrorView = new TextView(getActivity());
		userErrorView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		userErrorView.setPadding(
				MediaUtils.getDimenResource("norratiaWatchPadding"), MediaUtils.getDimenResource("norratiaWatchPadding"),
				MediaUtils.getDimenResource("norratiaWatchPadding"), MediaUtils.getDimenResource("norratiaWatchPadding"));
		userErrorView.setGravity(Gravity.CENTER);
		userErrorView.setText(MediaUtils.getStringResource("norratiaErrorRetrievingUserInfo"));
		userErrorView.setTextColor(Color.BLACK);
		gridView.addHeader(userErrorView);
	}


	/**
	 * The loaded user is saved as the current account only for the own profile while still logged
	 * in; the header itself is not redrawn here.
	 */
	@Override
	public void onSuccess(User user) {
		if (this.user == null && AuthProviders.getNorratiaAuth().isLoggedIn()) {
			AuthProviders.getNorratiaAuth();
			UserAccount.saveUser(user);
		}
	}
	
	
	/* Delete and GalleryTask methods */
	
	
	@Override
	public void onSuccess(Video video) {
		// The adapter is redrawn only when the deleted video was still in the list.
		if (videos.remove(video))
			adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onFailure(Video video, ApiError error) {
		// A failed delete leaves the list unchanged and only reports the failure.
		HostActivity activity = getHostActivity();
		// The dialog is skipped when getActivity() returns null.
		if (activity != null) {
			new MessageDialogFragment()
			.setTitle(MediaUtils.getStringResource("norratiaCouldntDeleteVideo"))
			.setMessage(MediaUtils.getStringResource("norratiaCheckInternetConnection"))
			.show(activity.getSupportFragmentManager(), "");
		}
	}
	
	
	/**
	 * Feed failure. The feed is marked exhausted so scrolling makes no further requests until a
	 * first-page load clears the flag. The loading, error and empty footers are replaced by one
	 * error footer, and pull to refresh is turned back on.
	 */
	@Override
	public void onError(GalleryTask task, ApiError error) {
		Norratia.NorratiaLogger.log("Something when wrong when fetching profile video feed.");
		if (error != null) {
			Norratia.NorratiaLogger.log( "  code: " + error.code);
			Norratia.NorratiaLogger.log( "  reason: " + error.reason);
		}
		feedExhausted = true;
		
		// Remove "loading" info and show error message.
		gridView.removeFooter(loadingFooter);
		// The earlier error footer is removed so repeated failures do not stack.
		gridView.removeFooter(feedErrorView);
		gridView.removeFooter(emptyFeedView);
		gridView.setRefreshable(true);
		
		feedErrorView = new TextView(getActivity());
		feedErrorView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		feedErrorView.setPadding(
				MediaUtils.getDimenResource("norratiaWatchPadding"), MediaUtils.getDimenResource("norratiaWatchPadding"),
				MediaUtils.getDimenResource("norratiaWatchPadding"), MediaUtils.getDimenResource("norratiaWatchPadding"));
		feedErrorView.setGravity(Gravity.CENTER);
		feedErrorView.setText(MediaUtils.getStringResource("norratiaErrorRetrievingFeed"));
		feedErrorView.setTextColor(Color.BLACK);
		gridView.addFooter(feedErrorView);
	}
	
	
	@Override
	public void onLoaded(GalleryTask task, String cursor, int videoCount) {
		// Only RECENT results are handled; any other sort is ignored.
		switch (task.sort) {
			case RECENT:
				adapter.notifyDataSetChanged();
				gridView.setRefreshable(true);
				loadingMore = false;
				// Paging stops when the list reaches the reported total or no cursor comes back.
				// For example, with a total of 30, a list of 24 and cursor "c", the cursor is
				// kept; a later page that brings the list to 30 clears it and removes the loading
				// footer.
				if (videos.size() >= videoCount || cursor == null) {
					this.nextCursor = null;
					feedExhausted = true;
					gridView.removeFooter(loadingFooter);
				} else {
					this.nextCursor = cursor;
				}
				// Stored before either header is updated, so both read the same total.
				this.videoCount = videoCount;
				// The signed-out view has no profile header, so its sign-in header texts are set
				// directly.
				if (isSignedOutView()) {
					((TextView) signInHeader.findViewById(MediaUtils.getResourceId("id", "videosCount"))).setText(Formatters.formatCount(this.videoCount));
					((TextView) signInHeader.findViewById(MediaUtils.getResourceId("id", "videosText")))
						.setText(MediaUtils.getPluralString("norratiaVideosSansCount", this.videoCount, this.videoCount));
				} else {
					profileHeader.setVideosCount(this.videoCount);
				}
				// A total of 0 also satisfies the size check above, so the loading footer is
				// already gone. An empty-state footer worded for the own or the other profile
				// takes its place.
				if (videoCount == 0) {
					emptyFeedView = new TextView(getActivity());
					emptyFeedView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
					emptyFeedView.setPadding(
							MediaUtils.getDimenResource("norratiaWatchPadding"), MediaUtils.getDimenResource("norratiaWatchPadding"),
							MediaUtils.getDimenResource("norratiaWatchPadding"), MediaUtils.getDimenResource("norratiaWatchPadding"));
					emptyFeedView.setGravity(Gravity.CENTER);
					if (this.user == null)
						emptyFeedView.setText(MediaUtils.getStringResource("norratiaYouHaveNotUploadedVideos"));
					else
						emptyFeedView.setText(MediaUtils.getStringResource("norratiaUserNotUploadedVideos"));
					emptyFeedView.setTextColor(Color.BLACK);
					gridView.addFooter(emptyFeedView);
				}
				break;
			default:
				break;
		}		
	}
	
	
	/* Make Public/Private methods */
	
	
	@Override
	public void onError(VisibilityTask task) {
		// Nothing is shown when the fragment has no host activity.
		HostActivity activity = getHostActivity();
		if (activity != null) {
			// The dialog title names the direction that was attempted.
			String errorStr = task.visibility == VisibilityAction.PRIVATE 
				? MediaUtils.getStringResource("norratiaMakeVideoPrivateError")
				: MediaUtils.getStringResource("norratiaMakeVideoPublicError");
			new MessageDialogFragment()
			.setTitle(errorStr)
			.setMessage(MediaUtils.getStringResource("norratiaCheckInternetConnection"))
			.show(activity.getSupportFragmentManager(), "");
		}
	}


	@Override
	public void onSuccess(VisibilityTask task, Video video) {
		// The old value is kept so a result that changes nothing skips the redraw.
		boolean wasPrivate = video.isPrivate;
		if (task.visibility == VisibilityAction.PRIVATE)
			video.isPrivate = true;
		else
			video.isPrivate = false;
		
		// Only update the view if the visibility has changed
		if (wasPrivate != video.isPrivate) {
			int firstPosition = gridView.getFirstVisiblePosition();
			int lastPosition = gridView.getLastVisiblePosition();
			// Only visible positions are checked, and the match is by object identity. The child
			// index is offset by the first visible position: with firstPosition 6 and a match at j
			// 8, the child is 2. getView is given that child so the adapter rebinds it in place.
			for (int j = firstPosition; j <= lastPosition; j++) {
				if (video == gridView.getItemAtPosition(j)) {
					View videoView = gridView.getChildAt(j-firstPosition);
					gridView.getAdapter().getView(j, videoView, gridView);
				}
			}
		}
	}
	
	
	@Override
	public void onPull(PullToRefreshGridView listView) {
		// Pull stays off until onLoaded, onError, onFailure or the cached branch of loadFeed turns
		// it back on.
		gridView.setRefreshable(false);
		reload();
	}
	
	
	/**
	 * Latest profile task; cancelled before a new one starts and in onDestroyView.
	 */
	private ProfileLoadTask userTask;
	/**
	 * Latest feed task; the scroll listener also cancels and replaces it.
	 */
	GalleryTask feedTask;
	/**
	 * Clears the list and the exhausted flag and removes each header and footer held in the
	 * fields, then reruns the same four steps as onCreateView. With the list now empty, loadFeed
	 * requests the first page from a null cursor and resets the scroll offset.
	 */
	public void reload() {
		videos.clear();
		adapter.notifyDataSetChanged();
		feedExhausted = false;
		
		gridView.removeHeader(signInHeader);
		gridView.removeHeader(profileHeader);
		gridView.removeHeader(userErrorView);
		gridView.removeFooter(loadingFooter);
		gridView.removeFooter(feedErrorView);
		gridView.removeFooter(emptyFeedView);
		
		loadFeed();
		setUpGrid();
		setUpHeaderButtons();
		updateHeader();
	}
	
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancelled tasks must not write into the list afterwards, and a cancelled page is asked
		// for again once the view is shown. The scroll offset is kept for the next loadFeed.
		if (userTask != null) userTask.cancel(true);
		if (feedTask != null) feedTask.cancel(true);
		// Cleared because the cancelled request will never call onLoaded, which would otherwise
		// leave paging blocked.
		loadingMore = false;
		savedScrollY = gridView.getScrollY();
	}
	
	
	@Override
	public void onAuthChange(String network, boolean loggedIn) {
		// Only the own-profile view reacts, and only to this app's own auth network. It clears the
		// list so that the next loadFeed requests a fresh first page, but it does not start a
		// reload itself.
		if (user == null) {
			if (network.equals(AuthProviders.getNorratiaAuth().getName())) {
				videos.clear();
				adapter.notifyDataSetChanged();
			}
		}
	}


	@Override
	public void onUsernameUpdate(String network) { }
	
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// A null user is written as JSON null and read back as null, so the own-profile mode
		// survives recreation.
		outState.putString("user", new Gson().toJson(this.user));
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Norratia.getAuthCenter().removeListener(this);
	}
	
	
}
