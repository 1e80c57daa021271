package com.norratia.android.login;

import com.norratia.android.AuthRedirectHandler;
import com.norratia.android.recorder.config.AuthProviderId;

import org.scribe.model.Token;

public final class YouTubeAuth extends OAuth1Auth
{
	private static YouTubeAuth instance = null;

	private YouTubeAuth()
	{
		super("YouTube", AuthProviderId.YOUTUBE, Api.class);
	}

	static YouTubeAuth getInstance()
	{
		// Made on the first call and reused afterwards.
		if (instance == null)
			instance = new YouTubeAuth();
		return instance;
	}

	public static Token getToken()
	{
		// Null when no token is stored under "YouTube".
		return AuthRedirectHandler.getToken(getInstance().getName());
	}

	public static final class Api extends OAuth1Auth.Api
	{
		public Api()
		{
			super("www.google.com");
		}
	}
}
