/*
 * Extends Scribe's Facebook api so that the sign-in dialog URL and the token-exchange URL are both
 * built by AuthRedirectHandler.endpoint from a host and a path.
 */
package com.norratia.android.login;

import com.norratia.android.AuthRedirectHandler;

import org.scribe.model.OAuthConfig;
import org.scribe.utils.OAuthEncoder;

/**
 * Scribe's Facebook OAuth 2.0 api with this app's key; the token exchange goes to the server's
 * stand-in when the "norratia.server" setting is set.
 */
public class FacebookApi extends org.scribe.builder.api.FacebookApi
{
	public static final String KEY = "facebook-app-key";
	public static final String SECRET = "facebook-app-secret";

	@Override
	public String getAccessTokenEndpoint()
	{
		// The host and the path are handed over separately rather than as one URL.
		return AuthRedirectHandler.endpoint("graph.facebook.com", "/oauth/access_token");
	}

	@Override
	public String getAuthorizationUrl(OAuthConfig config)
	{
		// The callback and the scope are URL-encoded and the client id is inserted as is. With no
		// scope, the &scope parameter is left out entirely.
		return AuthRedirectHandler.endpoint("www.facebook.com", "/dialog/oauth?client_id=" + config.getApiKey() + "&redirect_uri="
				+ OAuthEncoder.encode(config.getCallback()) + (config.hasScope() ? "&scope=" + OAuthEncoder.encode(config.getScope()) : ""));
	}
}
