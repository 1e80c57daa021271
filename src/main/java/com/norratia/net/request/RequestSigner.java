package com.norratia.net.request;

import com.norratia.android.oauth.OAuthVerifier;
import com.norratia.net.oauth.model.QueryParams;
import com.norratia.net.oauth.model.Request;
import com.norratia.net.oauth.model.ResponseData;

import java.util.HashMap;

/**
 * Builds, signs and tracks requests for one base URL and host; only getPath takes a request, so
 * the path may vary per request.
 */
public interface RequestSigner {
	public String serializeQuery(final QueryParams query);
	public HashMap extractHeaders(final Request request);

	public Request sign(final Request request, final OAuthVerifier verifier);

	public Request createRequest(final OAuthVerifier verifier);
	public void recordResponse(final Request request, final ResponseData response);
	public Request getLastRequest();
	public void reset();

	public String getBaseUrl();
	public String getHost();
	public String getPath(final Request request);
	public String getUserAgent();
}
