package com.norratia.net.request;

import com.norratia.android.oauth.OAuthVerifier;

import java.util.HashMap;

import org.scribe.model.OAuthRequest;
import org.scribe.model.Response;
import org.scribe.model.Token;

/**
 * An OAuth service as Scribe's: the authorization URL, the request and access tokens, signing a
 * request with a token and the OAuth version.
 */
public interface RequestSigner {
	public String serializeQuery(final Response response);
	public HashMap extractHeaders(final Token token);

	public Token getAccessToken(final Token requestToken, final OAuthVerifier verifier);

	public Token createRequest(final OAuthVerifier verifier);
	public void signRequest(final Token accessToken, final OAuthRequest request);
	public Token getRequestToken();
	public void reset();

	public String getBaseUrl();
	public String getVersion();
	public String getAuthorizationUrl(final Token requestToken);
	public String getUserAgent();
}
