/*
 * Handles taps on notification rows by taking the tapped PostData from the adapter, starting a
 * MarkReadTask for it and, when it carries an action type, a ViewLoadTask reporting to
 * NotificationsFragment.
 */
package com.norratia.android.ui.profile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.norratia.android.recorder.config.PostData;
import com.norratia.android.ui.social.MarkReadTask;
import com.norratia.android.ui.social.ViewLoadTask;
import com.norratia.android.ui.web.WebPageHelper;

final class NotificationItemClickListener implements AdapterView.OnItemClickListener
{

	private NotificationsFragment fragment;
	NotificationItemClickListener(NotificationsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		// The adapter item may be null, so both checks below test it.
		PostData data = (PostData)parent.getAdapter().getItem(position);
		// Every item with an id starts a MarkReadTask. The fragment marks the item read in
		// onMarkedRead.
		if (data != null && data.id != null)
		{
			MarkReadTask task = new MarkReadTask(fragment, data);
			task.execute(new Void[0]);
		}
		if (data != null && data.id != null && data.action != null && data.action.type != null)
		{
			// The overlay covers the whole fragment view; the fragment's onSuccess and onFailure
			// both hide it again.
			WebPageHelper.showLoadingOverlay((ViewGroup)fragment.getView());
			(new ViewLoadTask(fragment, data)).execute(new Void[0]);
		}
	}
}
