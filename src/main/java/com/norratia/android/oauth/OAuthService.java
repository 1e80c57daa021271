package com.norratia.android.oauth;

import com.google.gson.Gson;
import com.norratia.android.recorder.config.ApiResponse;
import com.norratia.android.api.http.request.VideoUnlikeRequest;
import com.norratia.net.request.RequestSigner;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.scribe.builder.api.DefaultApi20;
import org.scribe.model.OAuthRequest;
import org.scribe.model.Response;
import org.scribe.model.Token;

/**
 * Builds access requests from its Scribe DefaultApi20 and OAuthConfig on behalf of RequestSigner callers.
 */
public class OAuthService implements RequestSigner {
    private final DefaultApi20 api;
    private final OAuthConfig config;

    public OAuthService(DefaultApi20 api, OAuthConfig config) {
        this.api = api;
        this.config = config;
    }

    /**
     * Unlikes a video; returns null on a non-200 status or on any exception while sending,
     * reading or parsing, after printing the stack trace.
     */
    public static ApiResponse unlike(String videoId) {
        ApiResponse apiResponse = null;
        VideoUnlikeRequest request = new VideoUnlikeRequest(videoId);
        try {
            HttpClient homeClient = new DefaultHttpClient();
            HttpResponse response = homeClient.execute(request);
            if (response.getStatusLine().getStatusCode() == 200) {
                String entityString = EntityUtils.toString(response.getEntity(), "UTF-8");
                Type responseType = new UnlikeResponseType().getType();
                apiResponse = new Gson().fromJson(entityString, responseType);

            }
        } catch (Exception e) {
            e.printStackTrace();
            apiResponse = null;
        }
        return apiResponse;
    }

    @Override
    public final String getAuthorizationUrl(Token requestToken) {
        // The request token is ignored; the authorization URL is always built from config.
        return api.getAuthorizationUrl(config);
    }

    @Override
    public void signRequest(Token accessToken, OAuthRequest request) {
        // Adds the access token to the request as "access_token".
        request.addQuerystringParameter("access_token", accessToken.getToken());
    }

    @Override
    public final Token getRequestToken() {
        // Always throws, so callers have to go through the authorization URL instead.
        throw new UnsupportedOperationException("Unsupported operation, please use 'getAuthorizationUrl' and redirect your users there");
    }

    @Override
    public Token getAccessToken(Token requestToken, OAuthVerifier verifier) {
        // The request goes to the api's access-token verb and endpoint; the parameters added below come
        // from config and the verifier.
        OAuthRequest request = new OAuthRequest(api.getAccessTokenVerb(), api.getAccessTokenEndpoint());
        request.addQuerystringParameter("client_id", config.getApiKey());
        request.addQuerystringParameter("client_secret", config.getApiSecret());
        request.addQuerystringParameter("code", verifier.getVerifier());
        request.addQuerystringParameter("redirect_uri", config.getCallback());

        // Scope is sent only when config has one; otherwise it is left out of the query.
        if (config.hasScope()) {
            request.addQuerystringParameter("scope", config.getScope()); // If it has scope
        }
        Response response = request.send();
        // The api's extractor reads the access token out of the response body.
        return api.getAccessTokenExtractor().extract(response.getBody());
    }

    @Override
    public Token createRequest(OAuthVerifier verifier) {
        return null;
    }

    @Override
    public final String getVersion() {
        return "2.0";
    }

    @Override
    public String getBaseUrl() {
        return "";
    }


    @Override
    public String getUserAgent() {
        return "";
    }

    @Override
    public String serializeQuery(Response response) {
        return "";
    }

    @Override
    public HashMap extractHeaders(Token token) {
        return null;
    }

    @Override
    public void reset() {

    }
}
