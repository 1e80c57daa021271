package com.norratia.net.request;

import com.norratia.android.oauth.OAuthVerifier;

import java.util.HashMap;

import org.scribe.model.OAuthRequest;
import org.scribe.model.Response;
import org.scribe.model.Token;

/**
 * Builds, signs and tracks requests for one base URL and host; only getPath takes a request, so
 * the path may vary per request.
 */
public interface RequestSigner {
	public String serializeQuery(final Response query);
	public HashMap extractHeaders(final Token request);

	public Token buildAccessRequest(final Token request, final OAuthVerifier verifier);

	public Token createRequest(final OAuthVerifier verifier);
	public void recordResponse(final Token request, final OAuthRequest response);
	public Token getLastRequest();
	public void reset();

	public String getBaseUrl();
	public String getHost();
	public String getPath(final Token request);
	public String getUserAgent();
}
