/*
 * Twitter share target: an OAuth1Auth named "Twitter" whose endpoints sit on api.twitter.com, held
 * as a single lazily made instance.
 */
package com.norratia.android.login;

import com.norratia.android.recorder.config.AuthProviderId;

public final class TwitterAuth extends OAuth1Auth
{
	private static TwitterAuth instance = null;

	private TwitterAuth()
	{
		super("Twitter", AuthProviderId.TWITTER, Api.class);
	}

	static TwitterAuth getInstance()
	{
		// Made on the first call and reused afterwards.
		if (instance == null)
			instance = new TwitterAuth();
		return instance;
	}

	public static final class Api extends OAuth1Auth.Api
	{
		public Api()
		{
			super("api.twitter.com");
		}
	}
}
