/*
 * Acts as a provider that does nothing. Its name is empty and its provider id is null, sharing,
 * login and logout are empty, and it never reports a login. One instance is created on first
 * request and reused.
 */
package com.norratia.android.login;

import app.util.core.ui.ContentFragment;

import android.content.Context;

import com.norratia.android.recorder.config.AuthProviderId;
import com.norratia.android.recorder.config.ShareInfo;

public final class NoopShare extends AuthProvider
{
	private static NoopShare instance = null;

	private NoopShare()
	{
	}

	static NoopShare getInstance()
	{
		if (instance == null)
			instance = new NoopShare();
		return instance;
	}
	
	@Override
	public final String getName()
	{
		return "";
	}

	@Override
	public final boolean supportsLogin()
	{
		return false;
	}
	
	@Override
	public final AuthProviderId getProviderId()
	{
		return null;
	}

	@Override
	public final void share(ContentFragment contentFragment, String videoId, ShareInfo shareInfo)
	{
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
	
}
