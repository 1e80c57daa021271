package com.norratia.android.login;

import app.util.core.ui.ContentFragment;

import android.content.Context;

import com.norratia.android.AuthRedirectHandler;
import com.norratia.android.recorder.config.AuthProviderId;
import com.norratia.android.recorder.config.ShareInfo;

import org.scribe.builder.api.DefaultApi10a;
import org.scribe.model.Token;

/**
 * Twitter share target with an OAuth 1.0 web sign-in; the token is kept for the share info, and, as for
 * Facebook, nothing is shared from the device.
 */
public final class TwitterAuth extends AuthProvider
{
	private static TwitterAuth instance = null;

	private TwitterAuth()
	{
	}

	static TwitterAuth getInstance()
	{
		if (instance == null)
			instance = new TwitterAuth();
		return instance;
	}

	@Override
	public final String getName()
	{
		return "Twitter";
	}

	@Override
	public final AuthProviderId getProviderId()
	{
		return AuthProviderId.TWITTER;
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

	/** The network's OAuth 1.0 endpoints and this app's key on it. */
	public static final class Api extends DefaultApi10a
	{
		static final String KEY = "twitter-app-key";
		static final String SECRET = "twitter-app-secret";

		@Override
		public String getRequestTokenEndpoint()
		{
			return AuthRedirectHandler.endpoint("api.twitter.com", "/oauth/request_token");
		}

		@Override
		public String getAccessTokenEndpoint()
		{
			return AuthRedirectHandler.endpoint("api.twitter.com", "/oauth/access_token");
		}

		@Override
		public String getAuthorizationUrl(Token requestToken)
		{
			return AuthRedirectHandler.endpoint("api.twitter.com", "/oauth/authorize?oauth_token=" + requestToken.getToken());
		}
	}
}
