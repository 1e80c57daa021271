/*
 * Starts a ViewLoadTask for the owning FollowListFragment when the list is scrolled to its end,
 * using the owner's loadingMore and loadedAll flags to decide whether another load may start.
 */
package com.norratia.android.ui.profile;

import android.widget.AbsListView;

import com.norratia.android.ui.social.ViewLoadTask;

final class LoadMoreScrollListener implements AbsListView.OnScrollListener
{
	private FollowListFragment owner;

	LoadMoreScrollListener(FollowListFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int i)
	{
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount)
	{
		// Load the next page once the last item becomes visible
		if (!owner.loadingMore && firstVisibleItem + visibleItemCount == totalItemCount && !owner.loadedAll)
		{
			// Set before execute so scroll callbacks during the load start no second task; this
			// listener never clears it.
			owner.loadingMore = true;
			ViewLoadTask task = new ViewLoadTask(owner, owner.followSource.id);
			task.execute(new Void[0]);
		}
	}
}
