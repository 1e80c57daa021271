package com.norratia.android.login;

import app.util.core.ui.ContentFragment;

import android.content.Context;

import com.norratia.android.AuthRedirectHandler;
import com.norratia.android.recorder.config.AuthProviderId;
import com.norratia.android.recorder.config.ShareInfo;

import org.scribe.builder.api.DefaultApi10a;
import org.scribe.model.Token;

/**
 * YouTube share target with an OAuth 1.0 web sign-in; the token is kept for the share info, and, as for
 * Facebook, nothing is shared from the device.
 */
public final class YouTubeAuth extends AuthProvider
{
	private static YouTubeAuth instance = null;

	private YouTubeAuth()
	{
	}

	static YouTubeAuth getInstance()
	{
		if (instance == null)
			instance = new YouTubeAuth();
		return instance;
	}

	@Override
	public final String getName()
	{
		return "YouTube";
	}

	@Override
	public final AuthProviderId getProviderId()
	{
		return AuthProviderId.YOUTUBE;
	}

	@Override
	public final void share(ContentFragment contentFragment, String videoId, ShareInfo shareInfo)
	{
	}

	@Override
	public final void login(Context context)
	{
		if (!isLoggedIn())
			AuthRedirectHandler.startOAuth1(context, getName(), Api.class, Api.KEY, Api.SECRET);
	}

	@Override
	public final void logout()
	{
		AuthRedirectHandler.forget(getName());
	}

	@Override
	public final boolean isLoggedIn()
	{
		return AuthRedirectHandler.getToken(getName()) != null;
	}

	public static Token getToken()
	{
		return AuthRedirectHandler.getToken(getInstance().getName());
	}

	/** The network's OAuth 1.0 endpoints and this app's key on it. */
	public static final class Api extends DefaultApi10a
	{
		static final String KEY = "youtube-app-key";
		static final String SECRET = "youtube-app-secret";

		@Override
		public String getRequestTokenEndpoint()
		{
			return AuthRedirectHandler.endpoint("www.google.com", "/oauth/request_token");
		}

		@Override
		public String getAccessTokenEndpoint()
		{
			return AuthRedirectHandler.endpoint("www.google.com", "/oauth/access_token");
		}

		@Override
		public String getAuthorizationUrl(Token requestToken)
		{
			return AuthRedirectHandler.endpoint("www.google.com", "/oauth/authorize?oauth_token=" + requestToken.getToken());
		}
	}
}
