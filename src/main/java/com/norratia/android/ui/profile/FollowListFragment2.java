package com.norratia.android.ui.profile;

import app.util.core.ui.ContentFragment;
import app.util.media.MediaUtils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norratia.android.Norratia.NorratiaLogger;
import com.norratia.android.recorder.config.ApiError;
import com.norratia.android.recorder.config.User;
import com.norratia.android.ui.adapter.FollowAdapter;
import com.norratia.android.ui.dialog.MessageDialogFragment;
import com.norratia.android.ui.social.FollowAction;
import com.norratia.android.ui.social.FollowCallback;
import com.norratia.android.ui.social.FollowTask;
import com.norratia.android.ui.social.ResultCallback;
import com.norratia.android.ui.social.UserListTask;
import com.norratia.android.ui.social.UserListType;
import com.norratia.android.ui.web.WebPageHelper;
import com.norratia.android.ui.views.PullToRefreshGridView;
import com.norratia.android.ui.views.PullToRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of a user's followers or followed users. Scrolling to the bottom loads more pages and
 * pulling down reloads from the first page.
 */
public final class FollowListFragment2
extends ContentFragment
implements ResultCallback, FollowCallback, PullToRefreshListener
{
  /**
   * Shared with the adapter and every UserListTask, so pages load into this one list.
   * Package-private fields are also read and set by FollowListScrollListener.
   */
  List users = new ArrayList();
  boolean isLoading = false;
  boolean reachedEnd = false;
  User user;
  UserListType listType;
  private FollowAdapter adapter;
  /**
   * Cursor for the next page; null before the first load and once no further page remains.
   */
  String nextCursor = null;
  private UserListTask loadTask;
  private FrameLayout footerView;
  private PullToRefreshGridView gridView;
  private TextView errorView;

  public FollowListFragment2()
  {
  }

  public FollowListFragment2(User paramUser, UserListType paramUserListType)
  {
    this.user = paramUser;
    this.listType = paramUserListType;
  }

  /**
   * Creates a new adapter over the same users list. Pull-to-refresh stays off until refreshList, a
   * page or an error turns it back on.
   */
  private void setupList()
  {
    this.adapter = new FollowAdapter(getActivity(), this.users);
    this.adapter.setTaskListener(this);
    this.gridView.setAdapter(this.adapter);
    this.gridView.setOnScrollListener(new FollowListScrollListener(this));
    this.gridView.setPullToRefreshListener(this);
    this.gridView.setRefreshable(false);
    this.gridView.setMaxPullDistance(MediaUtils.getDimenResource("norratiaRefreshMaxOverscroll"));
  }

  /**
   * An empty list means a fresh load: show a loading footer, start the first page and block pulls
   * until it returns. Otherwise more data exists, and a loading footer is shown only while a
   * cursor remains.
   */
  private void refreshList()
  {
    if (this.users.size() == 0)
    {
      this.footerView = new FrameLayout(getActivity());
      this.footerView.setLayoutParams(new AbsListView.LayoutParams(-1, -2, 17));
      this.footerView.setPadding(0, MediaUtils.getDimenResource("norratiaFollowListPadding"), 0, MediaUtils.getDimenResource("norratiaFollowListPadding"));
      WebPageHelper.showLoadingOverlay(this.footerView);
      this.gridView.addFooterView(this.footerView);
      this.gridView.setRefreshable(false);
      this.isLoading = true;
      // Cancel an earlier first-page request so only one task fills the list from the start.
      if (this.loadTask != null)
        this.loadTask.cancel(true);
      // Reset before the task is built, so it always requests the first page.
      this.nextCursor = null;
      String str = null;
      // With no user, the task runs with a null id.
      if (this.user != null)
        str = this.user.id;
      this.loadTask = new UserListTask(this.users, this, this.listType, this.nextCursor);
      this.loadTask.execute(new String[] { str });
      return;
    }
    if (this.nextCursor != null)
    {
      this.footerView = new FrameLayout(getActivity());
      this.footerView.setLayoutParams(new AbsListView.LayoutParams(-1, -2, 17));
      this.footerView.setPadding(0, MediaUtils.getDimenResource("norratiaFollowListPadding"), 0, MediaUtils.getDimenResource("norratiaFollowListPadding"));
      WebPageHelper.showLoadingOverlay(this.footerView);
      this.gridView.addFooterView(this.footerView);
    }
    this.gridView.setRefreshable(true);
    this.adapter.notifyDataSetChanged();
  }

  @Override
  public final void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // A fragment the system made again has its user and list type only from onSaveInstanceState
    if (paramBundle != null)
    {
      this.user = new Gson().fromJson(paramBundle.getString("user"), User.class);
      this.listType = (UserListType) paramBundle.getSerializable("listType");
    }
  }

  @Override
  public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    View localView = paramLayoutInflater.inflate(MediaUtils.getResourceId("layout", "z_norratia_fragment_list"), paramViewGroup, false);
    String title = "";
    switch (this.listType)
    {
    case FOLLOWERS:
      title = MediaUtils.getPluralString("norratiaFollowersSansCount", 1000, 1000L);
      break;
    case FOLLOWING:
      title = MediaUtils.getStringResource("norratiaFollowing");
      break;
    default:
      break;
    }
    if ((this.user != null) && (this.user.username != null) && (!this.user.username.isEmpty()))
      title = title + " - " + this.user.username;
    if ((title != null) && (!title.isEmpty()))
      WebPageHelper.setHeaderTitle(localView, title);
    this.gridView = ((PullToRefreshGridView)localView.findViewById(MediaUtils.getResourceId("id", "list")));
    // setupList turns refresh off, so it runs first; for a view shown again with its users,
    // refreshList then turns it back on.
    setupList();
    refreshList();
    return localView;
  }

  @Override
  public final void onError(ApiError paramApiError)
  {
    NorratiaLogger.log("There was a problem loading the follow list page.");
    if (paramApiError != null)
      NorratiaLogger.log("  Status " + paramApiError.code + ": " + paramApiError.reason);
    // Stops the scroll listener from retrying. Pulling to refresh, enabled below, is the way to
    // try again.
    this.reachedEnd = true;
    this.gridView.removeFooterView(this.footerView);
    // Drop any earlier error footer so only one is shown.
    this.gridView.removeFooterView(this.errorView);
    this.gridView.setRefreshable(true);
    this.errorView = new TextView(getActivity());
    this.errorView.setLayoutParams(new AbsListView.LayoutParams(-1, -2, 17));
    this.errorView.setPadding(MediaUtils.getDimenResource("norratiaWatchPadding"), MediaUtils.getDimenResource("norratiaWatchPadding"), MediaUtils.getDimenResource("norratiaWatchPadding"), MediaUtils.getDimenResource("norratiaWatchPadding"));
    this.errorView.setGravity(17);
    this.errorView.setText(MediaUtils.getStringResource("norratiaErrorRetrievingUserList"));
    // Opaque black (0xFF000000). Gravity 17 centres the text.
    this.errorView.setTextColor(-16777216);
    this.gridView.addFooterView(this.errorView);
  }

  @Override
  public final void onFollowed(FollowTask paramFollowTask)
  {
    User localUser = paramFollowTask.getUser();
    if (localUser != null)
    {
      switch (paramFollowTask.getAction())
      {
      case FOLLOW:
        // Guarded so a repeated callback for the same action changes followerCount only once.
        if (!localUser.followed)
        {
          localUser.followerCount++;
          localUser.followed = true;
        }
        break;
      case UNFOLLOW:
        if (localUser.followed)
        {
          localUser.followerCount--;
          localUser.followed = false;
        }
        break;
      default:
        break;
      }
      // Redraw the visible rows that show this user
      int i = this.gridView.getFirstVisiblePosition();
      int j = this.gridView.getLastVisiblePosition();
      for (int k = i; k <= j; k++)
        if (localUser == this.gridView.getItemAtPosition(k))
        {
          // Child views are indexed from the first visible row, so position k is child k - i.
          // Passing the existing child lets the adapter rebind it in place.
          View localView = this.gridView.getChildAt(k - i);
          this.gridView.getAdapter().getView(k, localView, this.gridView);
        }
    }
  }

  @Override
  public final void onFollowFailed(FollowTask paramFollowTask, ApiError paramApiError)
  {
    // Any action other than FOLLOW gets the unfollow message.
    String str = paramFollowTask.getAction() == FollowAction.FOLLOW
        ? MediaUtils.getStringResource("norratiaErrorFollow")
        : MediaUtils.getStringResource("norratiaErrorUnfollow");
    new MessageDialogFragment().setTitle(str).setMessage(MediaUtils.getStringResource("norratiaCheckInternetConnection")).show(getActivity().getSupportFragmentManager(), null);
  }

  @Override
  public final void onPull(PullToRefreshGridView paramPullToRefreshGridView)
  {
    // Clearing the list makes refreshList take its first-load path. Old footers are removed first
    // so only the new loading footer remains.
    this.gridView.setRefreshable(false);
    this.users.clear();
    this.adapter.notifyDataSetChanged();
    this.reachedEnd = false;
    this.gridView.removeFooterView(this.footerView);
    this.gridView.removeFooterView(this.errorView);
    setupList();
    refreshList();
  }

  @Override
  public final void onSuccess(String paramString, int paramInt)
  {
    this.adapter.notifyDataSetChanged();
    this.isLoading = false;
    this.nextCursor = paramString;
    // Paging ends once a page comes back short (the list holds fewer than paramInt users) or no
    // cursor came back. For example, 30 users with paramInt 40 stops further loads.
    if ((this.users.size() < paramInt) || (paramString == null))
    {
      this.reachedEnd = true;
      this.gridView.removeFooterView(this.footerView);
      this.nextCursor = null;
    }
    this.gridView.setRefreshable(true);
  }

  @Override
  public final void onSaveInstanceState(Bundle paramBundle)
  {
    super.onSaveInstanceState(paramBundle);
    paramBundle.putString("user", new Gson().toJson(this.user));
    paramBundle.putSerializable("listType", this.listType);
  }

  @Override
  public final void onDestroy()
  {
    super.onDestroy();
    if (this.loadTask != null)
      this.loadTask.cancel(true);
  }
}
