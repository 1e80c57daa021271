/*
 * Shared base for OAuth 1.0 share targets: each subclass gives a name, a provider id and an Api
 * subclass naming its host. Sign-in, sign-out and login state all go through AuthRedirectHandler,
 * keyed by the name. The Api class itself, not an instance, is passed to startOAuth1 together with
 * key and secret identifiers derived from the lowercased name.
 */
package com.norratia.android.login;

import app.util.core.ui.ContentFragment;

import android.content.Context;

import com.norratia.android.AuthRedirectHandler;
import com.norratia.android.recorder.config.AuthProviderId;
import com.norratia.android.recorder.config.ShareInfo;

import org.scribe.builder.api.DefaultApi10a;
import org.scribe.model.Token;

/**
 * A share target with an OAuth 1.0 web sign-in (Twitter, YouTube, NicoNico); the token is kept for
 * the share info, and, as for Facebook, nothing is shared from the device.
 */
public abstract class OAuth1Auth extends AuthProvider
{
	private final String name;
	private final AuthProviderId providerId;
	private final Class<? extends Api> api;
	private final String key;

	OAuth1Auth(String name, AuthProviderId providerId, Class<? extends Api> api)
	{
		this.name = name;
		this.providerId = providerId;
		this.api = api;
		// Lowercased once here. "Twitter" gives "twitter", so startOAuth1 receives
		// "twitter-app-key" and "twitter-app-secret".
		this.key = name.toLowerCase();
	}

	@Override
	public final String getName()
	{
		return name;
	}

	@Override
	public final AuthProviderId getProviderId()
	{
		return providerId;
	}

	@Override
	public final void share(ContentFragment contentFragment, String videoId, ShareInfo shareInfo)
	{
	}

	@Override
	public final void login(Context context)
	{
		// When a token is already stored, no new sign-in starts, so a repeated call does nothing.
		if (!isLoggedIn())
			AuthRedirectHandler.startOAuth1(context, name, api, key + "-app-key", key + "-app-secret");
	}

	@Override
	public final void logout()
	{
		// Uses the same name key as getToken and startOAuth1.
		AuthRedirectHandler.forget(name);
	}

	@Override
	public final boolean isLoggedIn()
	{
		// Logged in only means some token is stored under the name; nothing here checks that it
		// still works.
		return AuthRedirectHandler.getToken(name) != null;
	}

	/** The network's OAuth 1.0 endpoints on its sign-in host. */
	abstract static class Api extends DefaultApi10a
	{
		/**
		 * Only the host varies between networks; the three paths below are fixed.
		 */
		private final String host;

		Api(String host)
		{
			this.host = host;
		}

		@Override
		public String getRequestTokenEndpoint()
		{
			return AuthRedirectHandler.endpoint(host, "/oauth/request_token");
		}

		@Override
		public String getAccessTokenEndpoint()
		{
			return AuthRedirectHandler.endpoint(host, "/oauth/access_token");
		}

		@Override
		public String getAuthorizationUrl(Token requestToken)
		{
			// The request token is appended without encoding. For the host api.twitter.com this
			// passes the path "/oauth/authorize?oauth_token=" plus the token to endpoint.
			return AuthRedirectHandler.endpoint(host, "/oauth/authorize?oauth_token=" + requestToken.getToken());
		}
	}
}
