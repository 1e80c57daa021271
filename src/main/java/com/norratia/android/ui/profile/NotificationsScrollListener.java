package com.norratia.android.ui.profile;

import android.widget.AbsListView;

import com.norratia.android.ui.social.PageTask;

final class NotificationsScrollListener implements AbsListView.OnScrollListener
{
	private NotificationsFragment fragment;

	NotificationsScrollListener(NotificationsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int i)
	{
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount)
	{
		// Load the next page once the last item becomes visible
		if (!fragment.loading && firstVisibleItem + visibleItemCount == totalItemCount && !fragment.endReached)
		{
			// Set before the task runs so later onScroll calls cannot start a duplicate page. An
			// empty list also matches, since 0 + 0 == 0.
			fragment.loading = true;
			// Kept as listTask, so a pull to refresh cancels it before starting over.
			fragment.listTask = new PageTask(fragment.items, fragment, fragment.nextCursor);
			fragment.listTask.execute(new Void[0]);
		}
	}
}
