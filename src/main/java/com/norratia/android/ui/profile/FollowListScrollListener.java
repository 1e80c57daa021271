/*
 * Starts loading the next page of a user's follow list once scrolling reaches the bottom. It hands
 * the fragment's users list, list type and cursor to a UserListTask, with the user id as its one
 * argument.
 */
package com.norratia.android.ui.profile;

import android.widget.AbsListView;

import com.norratia.android.ui.social.UserListTask;

final class FollowListScrollListener
implements AbsListView.OnScrollListener
{
  private UserFollowListFragment fragment;

  FollowListScrollListener(UserFollowListFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    // Load the next page once the last item becomes visible
    if ((!this.fragment.isLoading) && (firstVisibleItem + visibleItemCount == totalItemCount) && (!this.fragment.reachedEnd))
    {
      // Set before the task starts, so later scroll callbacks during the same scroll don't launch
      // a second request for the same page.
      this.fragment.isLoading = true;
      // A null id is passed when the fragment has no user.
      String userId = null;
      if (this.fragment.user != null)
        userId = this.fragment.user.id;
      UserListTask task = new UserListTask(this.fragment.users, this.fragment, this.fragment.listType, this.fragment.nextCursor);
      task.execute(new String[] { userId });
    }
  }

  @Override
  public final void onScrollStateChanged(AbsListView view, int scrollState)
  {
  }
}
