/*
 * Shows one user's followers or followed users as a paged grid. refreshList starts a UserListTask,
 * which adds results to the shared users list and reports back through onSuccess or onError.
 * FollowListScrollListener is given this fragment and shares its package-private paging state.
 * Pulling down clears the list and starts again from the first page. Follow results come back
 * through onFollowed, which updates the user's counts in place and redraws only the visible rows
 * holding that user. The user and the list type survive recreation through onSaveInstanceState and
 * onCreate.
 */
package com.norratia.android.ui.profile;

import app.util.core.ui.ContentFragment;
import app.util.media.MediaUtils;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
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
public final class UserFollowListFragment
extends ContentFragment
implements ResultCallback, FollowCallback, PullToRefreshListener
{
  /**
   * Shared with the adapter and every UserListTask, so pages load into this one list.
   * Package-private fields are also read and set by FollowListScrollListener.
   */
  List users = new ArrayList();
  /**
   * Set to true when refreshList starts a first-page load; onSuccess sets it back to false.
   */
  boolean isLoading = false;
  /**
   * Set when a page comes back short or without a cursor, and on any error; only onPull clears it.
   */
  boolean reachedEnd = false;
  /**
   * The user whose list is shown. It may be null, in which case the task gets a null id.
   */
  User user;
  /**
   * Chooses the title in onCreateView and is passed to each UserListTask. It must be non-null
   * there, because a switch on a null enum throws.
   */
  UserListType listType;
  /**
   * setupList makes a new adapter every time it runs, always over the same users list.
   */
  private FollowAdapter adapter;
  /**
   * Cursor for the next page; null before the first load and once no further page remains.
   */
  String nextCursor = null;
  /**
   * The most recent page task. It is cancelled before a new first-page load and in onDestroy.
   */
  private UserListTask loadTask;
  /**
   * The current loading footer. Each refreshList call that shows a footer builds a new view.
   */
  private FrameLayout footerView;
  private PullToRefreshGridView gridView;
  /**
   * Footer that tells the user loading failed; onError builds a new one each time.
   */
  private TextView errorView;

  /**
   * No-argument constructor that Android uses when it recreates the fragment. In that case user
   * and listType come from the saved state in onCreate.
   */
  public UserFollowListFragment()
  {
  }

  /**
   * Used when the list is first opened; onSaveInstanceState later saves both values.
   */
  public UserFollowListFragment(User user, UserListType listType)
  {
    this.user = user;
    this.listType = listType;
  }

  /**
   * Creates a new adapter over the same users list. Pull-to-refresh stays off until refreshList, a
   * page or an error turns it back on.
   */
  private void setupList()
  {
    this.adapter = new FollowAdapter(getActivity(), this.users);
    // The fragment implements FollowCallback, so registering it here lets the adapter's follow
    // tasks report to onFollowed and onFollowFailed.
    this.adapter.setTaskListener(this);
    this.gridView.setAdapter(this.adapter);
    // A new scroll listener is made on each call, holding this fragment so it can read and change
    // the paging fields.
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
    // An empty list is the only sign of a fresh start. Both the first view and onPull arrive here
    // with the list empty.
    if (this.users.size() == 0)
    {
      // The footer is a padded frame holding the loading overlay, centred and as wide as the grid.
      this.footerView = new FrameLayout(getActivity());
      this.footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
      this.footerView.setPadding(0, MediaUtils.getDimenResource("norratiaFollowListPadding"), 0, MediaUtils.getDimenResource("norratiaFollowListPadding"));
      WebPageHelper.showLoadingOverlay(this.footerView);
      this.gridView.addFooterView(this.footerView);
      this.gridView.setRefreshable(false);
      // Marks a load as in progress until onSuccess clears it.
      this.isLoading = true;
      // Cancel an earlier first-page request so only one task fills the list from the start.
      if (this.loadTask != null)
        this.loadTask.cancel(true);
      // Reset before the task is built, so it always requests the first page.
      this.nextCursor = null;
      String userId = null;
      // With no user, the task runs with a null id.
      if (this.user != null)
        userId = this.user.id;
      // The task is given the shared users list to fill, this fragment as its ResultCallback, and
      // the cursor that was just reset to null.
      this.loadTask = new UserListTask(this.users, this, this.listType, this.nextCursor);
      // The user id is the task's only execute argument.
      this.loadTask.execute(new String[] { userId });
      return;
    }
    // When users and a cursor are already kept, for example because the view is being rebuilt
    // partway through paging, a loading footer comes back but no task starts here.
    if (this.nextCursor != null)
    {
      this.footerView = new FrameLayout(getActivity());
      this.footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
      this.footerView.setPadding(0, MediaUtils.getDimenResource("norratiaFollowListPadding"), 0, MediaUtils.getDimenResource("norratiaFollowListPadding"));
      WebPageHelper.showLoadingOverlay(this.footerView);
      this.gridView.addFooterView(this.footerView);
    }
    // On this path refresh is turned back on, and the adapter redraws the users already kept.
    this.gridView.setRefreshable(true);
    this.adapter.notifyDataSetChanged();
  }

  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // A fragment the system made again has its user and list type only from onSaveInstanceState
    if (savedInstanceState != null)
    {
      // A null user was saved as the JSON text null, which Gson turns back into null.
      this.user = new Gson().fromJson(savedInstanceState.getString("user"), User.class);
      this.listType = (UserListType) savedInstanceState.getSerializable("listType");
    }
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // The layout and view ids are looked up by name at run time.
    View rootView = inflater.inflate(MediaUtils.getResourceId("layout", "z_norratia_fragment_list"), container, false);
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
    // With a username, the title becomes the list title followed by a hyphen and the username;
    // without one, only the list title is used.
    if ((this.user != null) && (this.user.username != null) && (!this.user.username.isEmpty()))
      title = title + " - " + this.user.username;
    // An empty title, which happens for an unmatched type with no username, leaves the header as
    // the layout defines it.
    if ((title != null) && (!title.isEmpty()))
      WebPageHelper.setHeaderTitle(rootView, title);
    this.gridView = ((PullToRefreshGridView)rootView.findViewById(MediaUtils.getResourceId("id", "list")));
    // setupList turns refresh off, so it runs first; for a view shown again with its users,
    // refreshList then turns it back on.
    setupList();
    refreshList();
    return rootView;
  }

  @Override
  public final void onError(ApiError error)
  {
    NorratiaLogger.log("There was a problem loading the follow list page.");
    // The error may be null; in that case only the status line is skipped.
    if (error != null)
      NorratiaLogger.log("  Status " + error.code + ": " + error.reason);
    // Stops the scroll listener from retrying. Pulling to refresh, enabled below, is the way to
    // try again.
    this.reachedEnd = true;
    // The loading footer is removed, and the error footer added below takes its place at the end
    // of the grid.
    this.gridView.removeFooterView(this.footerView);
    // Drop any earlier error footer so only one is shown.
    this.gridView.removeFooterView(this.errorView);
    this.gridView.setRefreshable(true);
    // A new TextView is built each time, so a removed error view is never added back.
    this.errorView = new TextView(getActivity());
    this.errorView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    this.errorView.setPadding(MediaUtils.getDimenResource("norratiaWatchPadding"), MediaUtils.getDimenResource("norratiaWatchPadding"), MediaUtils.getDimenResource("norratiaWatchPadding"), MediaUtils.getDimenResource("norratiaWatchPadding"));
    this.errorView.setGravity(Gravity.CENTER);
    this.errorView.setText(MediaUtils.getStringResource("norratiaErrorRetrievingUserList"));
    this.errorView.setTextColor(Color.BLACK);
    this.gridView.addFooterView(this.errorView);
  }

  @Override
  public final void onFollowed(FollowTask task)
  {
    User target = task.getUser();
    if (target != null)
    {
      switch (task.getAction())
      {
      case FOLLOW:
        // Guarded so a repeated callback for the same action changes followerCount only once.
        if (!target.followed)
        {
          // Example: a user with 10 followers who is not yet followed goes to 11 and followed; a
          // second FOLLOW leaves the count at 11.
          target.followerCount++;
          target.followed = true;
        }
        break;
      case UNFOLLOW:
        if (target.followed)
        {
          target.followerCount--;
          target.followed = false;
        }
        break;
      default:
        break;
      }
      // Redraw the visible rows that show this user
      int i = this.gridView.getFirstVisiblePosition();
      int j = this.gridView.getLastVisiblePosition();
      // Rows are matched by reference, not by id, so a different object with the same user's data
      // is not redrawn.
      for (int k = i; k <= j; k++)
        if (target == this.gridView.getItemAtPosition(k))
        {
          // Child views are indexed from the first visible row, so position k is child k - i.
          // Passing the existing child lets the adapter rebind it in place.
          View userView = this.gridView.getChildAt(k - i);
          // Only the rows on screen are rebound; rows off screen pick up the change when they are
          // next bound.
          this.gridView.getAdapter().getView(k, userView, this.gridView);
        }
    }
  }

  @Override
  public final void onFollowFailed(FollowTask task, ApiError error)
  {
    // Any action other than FOLLOW gets the unfollow message.
    String title = task.getAction() == FollowAction.FOLLOW
        ? MediaUtils.getStringResource("norratiaErrorFollow")
        : MediaUtils.getStringResource("norratiaErrorUnfollow");
    // Every error gets the same connection hint as its message; only the title depends on the
    // action.
    new MessageDialogFragment().setTitle(title).setMessage(MediaUtils.getStringResource("norratiaCheckInternetConnection")).show(getActivity().getSupportFragmentManager(), null);
  }

  @Override
  public final void onPull(PullToRefreshGridView view)
  {
    // Clearing the list makes refreshList take its first-load path. Old footers are removed first
    // so only the new loading footer remains.
    this.gridView.setRefreshable(false);
    this.users.clear();
    this.adapter.notifyDataSetChanged();
    // Paging can resume after an error or after the end was reached, because reachedEnd is cleared
    // only here.
    this.reachedEnd = false;
    this.gridView.removeFooterView(this.footerView);
    this.gridView.removeFooterView(this.errorView);
    // setupList builds a new adapter and scroll listener and turns refresh off; the first-page
    // path of refreshList keeps it off until onSuccess turns it on.
    setupList();
    refreshList();
  }

  @Override
  public final void onSuccess(String cursor, int nextOffset)
  {
    // The task has already put the page into the shared users list, so here it only needs to be
    // redrawn.
    this.adapter.notifyDataSetChanged();
    this.isLoading = false;
    this.nextCursor = cursor;
    // Paging ends once a page comes back short (the list holds fewer than nextOffset users) or no
    // cursor came back. For example, 30 users with nextOffset 40 stops further loads.
    if ((this.users.size() < nextOffset) || (cursor == null))
    {
      this.reachedEnd = true;
      this.gridView.removeFooterView(this.footerView);
      // Clearing the cursor keeps a later refreshList from adding another loading footer.
      this.nextCursor = null;
    }
    // Refresh is turned on whether or not more pages remain.
    this.gridView.setRefreshable(true);
  }

  @Override
  public final void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    // User implements neither Serializable nor Parcelable, so it is stored as a JSON string and
    // parsed back in onCreate.
    outState.putString("user", new Gson().toJson(this.user));
    // The list type is stored as Serializable, which every Java enum is.
    outState.putSerializable("listType", this.listType);
  }

  @Override
  public final void onDestroy()
  {
    super.onDestroy();
    // A cancelled AsyncTask calls onCancelled instead of onPostExecute, so no result reaches a
    // destroyed fragment.
    if (this.loadTask != null)
      this.loadTask.cancel(true);
  }
}
