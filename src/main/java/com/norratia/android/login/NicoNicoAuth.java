/*
 * NicoNico share target: an OAuth1Auth named "NicoNico" whose Api puts its OAuth endpoints on
 * oauth.nicovideo.jp, held as one lazily made instance.
 */
package com.norratia.android.login;

import com.norratia.android.AuthRedirectHandler;
import com.norratia.android.recorder.config.AuthProviderId;

import org.scribe.model.Token;

public final class NicoNicoAuth extends OAuth1Auth
{
	private static NicoNicoAuth instance = null;

	private NicoNicoAuth()
	{
		super("NicoNico", AuthProviderId.NICO_NICO, Api.class);
	}

	static NicoNicoAuth getInstance()
	{
		// Made on the first call and reused afterwards.
		if (instance == null)
			instance = new NicoNicoAuth();
		return instance;
	}

	public static Token getToken()
	{
		// The token stored under "NicoNico", or null when none is stored.
		return AuthRedirectHandler.getToken(getInstance().getName());
	}

	public static final class Api extends OAuth1Auth.Api
	{
		public Api()
		{
			super("oauth.nicovideo.jp");
		}
	}
}
