/*
 * Shows a paged notification list in a pull-to-refresh grid and opens whatever a tapped
 * notification points to. reloadItems requests the first page with a null cursor, and
 * NotificationsScrollListener requests later pages with the cursor saved in onLoaded. A null
 * cursor ends paging. The loading and endReached flags keep scrolling from stacking requests, and
 * pulling clears everything and restarts from the first page.
 */
package com.norratia.android.ui.profile;

import app.util.core.ui.ContentFragment;
import app.util.core.ui.HostActivity;
import app.util.media.MediaUtils;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norratia.android.Norratia.NorratiaLogger;
import com.norratia.android.recorder.config.ApiError;
import com.norratia.android.recorder.config.NotificationDetailResponse;
import com.norratia.android.recorder.config.PostData;
import com.norratia.android.recorder.config.ShareType;
import com.norratia.android.recorder.config.User;
import com.norratia.android.ui.adapter.NotificationAdapter;
import com.norratia.android.ui.social.ClearBadgesListener;
import com.norratia.android.ui.social.ClearBadgesTask;
import com.norratia.android.ui.social.PageCallback;
import com.norratia.android.ui.social.PageTask;
import com.norratia.android.ui.social.MarkReadCallback;
import com.norratia.android.ui.social.MarkReadTask;
import com.norratia.android.ui.social.ViewLoadListener;
import com.norratia.android.ui.social.ViewLoadTask;
import com.norratia.android.ui.web.WebPageHelper;
import com.norratia.android.ui.views.PullToRefreshGridView;
import com.norratia.android.ui.views.PullToRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged notification list. The adapter and each PageTask share items. The scroll listener reads
 * and sets loading, endReached, nextCursor and listTask, so those fields are package-private.
 */
public final class NotificationsFragment extends ContentFragment implements MarkReadCallback, PageCallback, ClearBadgesListener, ViewLoadListener, PullToRefreshListener
{
	private NotificationAdapter adapter;
	/**
	 * The same list object is handed to the adapter and to every PageTask, so onPull clears it in
	 * place rather than replacing it.
	 */
	List items;
	/**
	 * True from the start of a page request until onLoaded; while set, the scroll listener starts
	 * no further page.
	 */
	boolean loading;
	/**
	 * Set by a null cursor or a failed load; it stops scroll paging and the spinner footer, and
	 * only onPull clears it.
	 */
	boolean endReached;
	String nextCursor;
	private PullToRefreshGridView listView;
	/**
	 * Rebuilt by each reloadItems call that adds it, so the old one must be removed first, as
	 * onPull does.
	 */
	private FrameLayout footerView;
	/**
	 * One text footer, reused for the empty and the error message; it is removed before each
	 * replacement, so at most one shows.
	 */
	private TextView emptyView;
	PageTask listTask;

	public NotificationsFragment()
	{
		items = new ArrayList();
		loading = false;
		endReached = false;
		nextCursor = null;
	}

	/**
	 * With no items, cancels any pending page, resets the cursor and requests the first page plus
	 * a badge clear; with items already held, it only re-enables pulling and redraws.
	 */
	private void reloadItems()
	{
		if (!endReached)
		{
			footerView = new FrameLayout(getHostActivity());
			footerView.setLayoutParams(new android.widget.AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
			footerView.setPadding(0, MediaUtils.dpToPixels(16, getHostActivity()), 0, MediaUtils.dpToPixels(16, getHostActivity()));
			WebPageHelper.showLoadingOverlay(footerView);
			listView.addFooter(footerView);
		}
		if (items.size() == 0)
		{
			// Pulling stays off until onLoaded or onError, so a refresh can't start over a pending
			// first page.
			listView.setRefreshable(false);
			loading = true;
			if (listTask != null)
				listTask.cancel(true);
			nextCursor = null;
			listTask = new PageTask(items, this, nextCursor);
			listTask.execute(new Void[0]);
			(new ClearBadgesTask(this)).execute(new Void[0]);
		} else
		{
			listView.setRefreshable(true);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * onPull calls this again, which puts a fresh adapter over the same items list.
	 */
	private void setupListView()
	{
		adapter = new NotificationAdapter(getHostActivity(), items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new NotificationItemClickListener(this));
		listView.setOnScrollListener(new NotificationsScrollListener(this));
		listView.setPullToRefreshListener(this);
		listView.setMaxPullDistance(MediaUtils.getDimenResource("norratiaRefreshMaxOverscroll"));
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
	{
		View v = inflater.inflate(MediaUtils.getResourceId("layout", "z_norratia_fragment_list"), container, false);
		WebPageHelper.setHeaderTitle(v, MediaUtils.getStringResource("norratiaNotifications"));
		listView = (PullToRefreshGridView) v.findViewById(MediaUtils.getResourceId("id", "list"));
		// On first creation items is empty, so reloadItems takes the request branch, which never
		// uses adapter before setupListView creates it.
		reloadItems();
		setupListView();
		return v;
	}

	@Override
	public final void onFailure(ApiError error)
	{
		NorratiaLogger.debug("Something went wrong when trying to fetch the notification detail.");
		if (error != null)
		{
			NorratiaLogger.debug((new StringBuilder("  code: ")).append(error.code).toString());
			NorratiaLogger.debug((new StringBuilder("  reason: ")).append(error.reason).toString());
		}
		// The overlay is removed even when error is null.
		WebPageHelper.hideLoadingOverlay((ViewGroup) getView());
	}

	@Override
	public final void onMarkedRead(MarkReadTask task)
	{
		// Sets read on the task's post, then passes its id to the adapter and redraws; adapter is
		// null until setupListView has run.
		task.getPost().read = true;
		if (adapter != null)
		{
			adapter.markUnread(task.getPost().id);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public final void onSuccess(ViewLoadTask task, NotificationDetailResponse response)
	{
		// Hidden before the early return, so a notification without an action still unblocks the
		// screen.
		WebPageHelper.hideLoadingOverlay((ViewGroup) getView());
		HostActivity activity = getHostActivity();
		PostData post = task.getRequest();
		if (post == null || post.action == null || post.action.type == null)
			return;
		// Open whatever the notification's action points to
		if (post.action.type == ShareType.VIDEO && response.videoResult != null && response.videoResult.videos != null)
		{
			// Next is allowed only for more than one video, e.g. 3 videos gives true, 1 gives
			// false.
			boolean allowNext = response.videoResult.videos.size() > 1;
			WebPageHelper.showFragment(activity, new VideoPlayerFragment(response.videoResult.videos, allowNext));
		} else
		if (post.action.type == ShareType.USER && response.userResult != null && response.userResult.users != null)
		{
			// One user opens that profile, several open a follow list built from the whole
			// response, and none opens nothing.
			if (response.userResult.users.size() == 1)
				WebPageHelper.showFragment(activity, new ProfileVideosFragment((User) response.userResult.users.get(0)));
			else
			if (response.userResult.users.size() > 1)
				WebPageHelper.showFragment(activity, new FollowListFragment(response));
		} else
		if (post.action.type == ShareType.SDK_CREATE_PROFILE)
			WebPageHelper.showFragment(activity, new CreateProfileFragment());
		else
		if (post.action.type == ShareType.SDK_OPEN_BROWSER)
		{
			try
			{
				// If no installed app handles the target, ActivityNotFoundException is logged
				// instead of crashing.
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(post.action.target)));
			}
			catch (ActivityNotFoundException e)
			{
				NorratiaLogger.error((new StringBuilder("Unable to find an activity to view ")).append(post.action.target).append("!").toString());
			}
		} else
		if (post.action.type == ShareType.SDK_OPEN_WEBVIEW)
		{
			ContentFragment fragment = new WebPageFragment();
			Bundle args = new Bundle();
			args.putString("url", post.action.target);
			fragment.setArguments(args);
			WebPageHelper.showFragment(activity, fragment);
		} else
		if (post.action.type == ShareType.SDK_OPEN_PLAYSTORE)
		{
			String url = (new StringBuilder("market://details?id=")).append(post.action.target).toString();
			try
			{
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
			catch (ActivityNotFoundException e)
			{
				NorratiaLogger.error((new StringBuilder("Unable to find an activity to view ")).append(url).append("!").toString());
			}
		}
	}

	/**
	 * Emptying items and clearing endReached and both footers makes reloadItems start again from
	 * the first page with a new spinner.
	 */
	@Override
	public final void onPull(PullToRefreshGridView listView)
	{
		this.listView.setRefreshable(false);
		items.clear();
		adapter.notifyDataSetChanged();
		endReached = false;
		this.listView.removeFooter(footerView);
		this.listView.removeFooter(emptyView);
		setupListView();
		reloadItems();
	}

	@Override
	public final void onLoaded(String nextCursor)
	{
		// Redraws the shared list and clears loading so scrolling may fetch again.
		adapter.notifyDataSetChanged();
		loading = false;
		// A null cursor means there are no more pages
		if (nextCursor == null)
		{
			endReached = true;
			// No more pages, so the spinner goes; if nothing arrived at all, a centred
			// no-notifications text replaces it.
			listView.removeFooter(footerView);
			if (items.size() == 0)
			{
				listView.removeFooter(emptyView);
				emptyView = new TextView(getHostActivity());
				emptyView.setLayoutParams(new android.widget.AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
				emptyView.setPadding(MediaUtils.getDimenResource("norratiaWatchPadding"), MediaUtils.getDimenResource("norratiaWatchPadding"), MediaUtils.getDimenResource("norratiaWatchPadding"), MediaUtils.getDimenResource("norratiaWatchPadding"));
				emptyView.setGravity(Gravity.CENTER);
				emptyView.setText(MediaUtils.getStringResource("norratiaNoNotifications"));
				emptyView.setTextColor(Color.BLACK);
				listView.addFooter(emptyView);
			}
		}
		this.nextCursor = nextCursor;
		listView.setRefreshable(true);
	}

	@Override
	public final void onError(ApiError error)
	{
		NorratiaLogger.debug("There was a problem loading the notification list page.");
		if (error != null)
			NorratiaLogger.debug((new StringBuilder("  Status ")).append(error.code).append(": ").append(error.reason).toString());
		// endReached stops scroll paging after a failure, and pulling is re-enabled so the user
		// can retry.
		endReached = true;
		listView.removeFooter(footerView);
		listView.removeFooter(emptyView);
		listView.setRefreshable(true);
		emptyView = new TextView(getHostActivity());
		emptyView.setLayoutParams(new android.widget.AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		emptyView.setPadding(MediaUtils.getDimenResource("norratiaWatchPadding"), MediaUtils.getDimenResource("norratiaWatchPadding"), MediaUtils.getDimenResource("norratiaWatchPadding"), MediaUtils.getDimenResource("norratiaWatchPadding"));
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setText(MediaUtils.getStringResource("norratiaErrorRetrievingNotificationList"));
		emptyView.setTextColor(Color.BLACK);
		listView.addFooter(emptyView);
	}

	@Override
	public final void onMarkReadError(ApiError error)
	{
		NorratiaLogger.error("Error marking notification as read.");
		if (error != null)
			NorratiaLogger.error((new StringBuilder("  status: ")).append(error.code).append(", reason: ").append(error.reason).toString());
	}

	@Override
	public final void onClearBadgesFailure(ApiError error)
	{
		// Appending a null error writes the text null; otherwise the error is written as Gson
		// JSON.
		NorratiaLogger.debug((new StringBuilder("onClearBadgesFailure(")).append(error != null ? new com.google.gson.Gson().toJson(error) : error).append(")").toString());
	}

	@Override
	public final void onDestroy()
	{
		super.onDestroy();
		// listTask holds the latest page request, from reloadItems or the scroll listener. It runs
		// on while the screen is paused, so a resumed list still gets its page.
		if (listTask != null)
			listTask.cancel(true);
	}
}
