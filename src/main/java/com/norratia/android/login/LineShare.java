package com.norratia.android.login;

import app.util.core.ui.ContentFragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.norratia.android.recorder.config.AuthProviderId;
import com.norratia.android.recorder.config.ShareInfo;

public final class LineShare extends AuthProvider
{
	private static LineShare instance = null;

	private LineShare()
	{
	}

	static LineShare getInstance()
	{
		if (instance == null)
			instance = new LineShare();
		return instance;
	}
	
	@Override
	public final String getName()
	{
		return "LINE";
	}

	@Override
	public final boolean supportsLogin()
	{
		return false;
	}
	
	@Override
	public final AuthProviderId getProviderId()
	{
		return AuthProviderId.LINE;
	}
	
	@Override
	public final boolean requiresApp()
	{
		return true;
	}
	
	@Override
	public final boolean isAvailable(Context context)
	{
		// The text here is a placeholder; only whether some activity resolves the URI matters.
		Intent intent = buildLineIntent("test");
		return context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null;
	}
	
	/**
	 * NEW_TASK lets the intent start from a non-activity context; the text is appended to the URI
	 * encoded.
	 */
	private static Intent buildLineIntent(String url) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("line://msg/text/" + Uri.encode(url)));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	@Override
	public final void share(ContentFragment contentFragment, String videoId, ShareInfo shareInfo)
	{
		// The message text is the title, a dash, and the video link.
		String url = shareInfo.title + " - https://www.clipcast.example/v/" + videoId;
		Intent lineIntent = buildLineIntent(url);
		
		try
		{
			contentFragment.startActivity(lineIntent);
		}
		catch (ActivityNotFoundException e)
		{
			showInstallDialog(contentFragment.getActivity());
		}
	}

	@Override
	public final void login(Context context)
	{
	}

	@Override
	public final void logout()
	{
	}

	@Override
	public final boolean isLoggedIn()
	{
		return false;
	}

	private static void showInstallDialog(Activity activity)
	{
		activity.runOnUiThread(new LineInstallDialog(activity));
	}

	@Override
	public final void onActivityStart(Activity activity)
	{
		showInstallDialog(activity);
	}

}
