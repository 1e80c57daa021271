/*
 * Shares a video through the KakaoTalk app and offers no login. share hands the work to a
 * KakaoShareTask on the fragment activity's UI thread. isAvailable and onActivityStart go through
 * the KakaoLinkSender obtained for the given context. One instance is created on first request and
 * reused.
 */
package com.norratia.android.login;

import app.util.core.ui.ContentFragment;

import android.app.Activity;
import android.content.Context;

import com.norratia.android.recorder.config.AuthProviderId;
import com.norratia.android.recorder.config.ShareInfo;

public final class KakaoTalkShare extends AuthProvider
{
	private static KakaoTalkShare instance = null;

	private KakaoTalkShare()
	{
	}

	static KakaoTalkShare getInstance()
	{
		if (instance == null)
			instance = new KakaoTalkShare();
		return instance;
	}
	
	@Override
	public final String getName()
	{
		return "KakaoTalk";
	}

	@Override
	public final boolean supportsLogin()
	{
		return false;
	}
	
	@Override
	public final AuthProviderId getProviderId()
	{
		return AuthProviderId.KAKAOTALK;
	}

	@Override
	public final void share(ContentFragment contentFragment, String videoId, ShareInfo shareInfo)
	{
		Activity activity = contentFragment.getActivity();
		// share returns at once and the message is sent later on the UI thread. getActivity must
		// not be null at this point.
		activity.runOnUiThread(new KakaoShareTask(shareInfo, contentFragment, videoId));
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

	@Override
	public final boolean requiresApp()
	{
		return true;
	}

	@Override
	public final boolean isAvailable(Context context)
	{
		// Stays false if getting the sender or the availability check throws a KakaoLinkException.
		boolean available = false;
		try
		{
			// the link client is created before the availability check
			com.c.KakaoLinkSender.get(context);
			available = com.c.KakaoLinkSender.isAvailable(context);
		}
		catch (com.c.KakaoLinkException kakaoTalkLinkException)
		{
			kakaoTalkLinkException.printStackTrace();
		}
		return available;
	}
	
	@Override
	public final void onActivityStart(Activity activity)
	{
		try
		{
			// Calls openStore on the sender built from the application context. A
			// KakaoLinkException is printed and otherwise ignored.
			com.c.KakaoLinkSender.get(activity.getApplicationContext()).openStore(activity);
		}
		catch (com.c.KakaoLinkException e)
		{
			e.printStackTrace();
		}
	}
	
}
