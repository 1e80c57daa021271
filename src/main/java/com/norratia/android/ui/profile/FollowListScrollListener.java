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
  public final void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3)
  {
    // Load the next page once the last item becomes visible
    if ((!this.fragment.isLoading) && (paramInt1 + paramInt2 == paramInt3) && (!this.fragment.reachedEnd))
    {
      // Set before the task starts so further scroll callbacks don't launch a second request.
      this.fragment.isLoading = true;
      String str = null;
      if (this.fragment.user != null)
        str = this.fragment.user.id;
      UserListTask localUserListTask = new UserListTask(this.fragment.users, this.fragment, this.fragment.listType, this.fragment.nextCursor);
      localUserListTask.execute(new String[] { str });
    }
  }

  @Override
  public final void onScrollStateChanged(AbsListView paramAbsListView, int paramInt)
  {
  }
}
