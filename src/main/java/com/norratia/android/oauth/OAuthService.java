package com.norratia.android.oauth;

import com.google.gson.Gson;
import com.norratia.android.recorder.config.ApiResponse;
import com.norratia.android.api.http.request.ProfileRequest;
import com.norratia.external.oauth.builder.api.OAuthApi;
import com.norratia.external.oauth.model.QueryParams;
import com.norratia.external.oauth.model.Request;
import com.norratia.external.oauth.model.ResponseData;
import com.norratia.net.request.RequestSigner;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Builds access requests from its OAuthApi and OAuthConfig on behalf of RequestSigner callers.
 */
public class OAuthService implements RequestSigner {
    private final OAuthApi service;
    private final OAuthConfig config;

    public OAuthService(OAuthApi api, OAuthConfig config) {
        this.service = api;
        this.config = config;
    }

    /**
     * Static profile fetch; returns null on a non-200 status or on any exception while sending,
     * reading or parsing, after printing the stack trace.
     */
    public static ApiResponse fetchProfile(String sessionId) {
        ApiResponse apiResponse = null;
        ProfileRequest request = new ProfileRequest(sessionId);
        try {
            HttpClient homeClient = new DefaultHttpClient();
            HttpResponse response = homeClient.execute(request);
            if (response.getStatusLine().getStatusCode() == 200) {
                String entityString = EntityUtils.toString(response.getEntity(), "UTF-8");
                Type responseType = new TokenResponseType().getType();
                apiResponse = new Gson().fromJson(entityString, responseType);

            }
        } catch (Exception e) {
            e.printStackTrace();
            apiResponse = null;
        }
        return apiResponse;
    }

    @Override
    public final String getPath(Request request) {
        // The request argument is ignored; the path is always the authorization URL built from
        // config.
        return service.getAuthorizationUrl(config);
    }

    @Override
    public void recordResponse(Request request, ResponseData response) {
        // Copies the request's access token into the response under "access_token".
        response.addParameter("access_token", request.getAccessToken());
    }

    @Override
    public final Request getLastRequest() {
        // Always throws, so callers have to go through the authorization URL instead.
        throw new UnsupportedOperationException("Unsupported operation, please use 'getAuthorizationUrl' and redirect your users there");
    }

    @Override
    public Request buildAccessRequest(Request request, OAuthVerifier verifier) {
        // ResponseData is keyed with the service's key and secret; the parameters added below come
        // from config and the verifier.
        ResponseData data = new ResponseData(service.getKey(), service.getSecret());
        data.addParameter("client_id", config.getApiKey());
        data.addParameter("client_secret", config.getApiSecret());
        data.addParameter("code", verifier.getVerifier());
        data.addParameter("redirect_uri", config.getCallback());

        // Scope is sent only when config has one; otherwise it is left out of the query.
        if (config.hasScope()) {
            data.addParameter("scope", config.getScope()); // If it has scope
        }
        QueryParams params = data.build();
        // The collected parameters go to the service's request builder as a single query string.
        return service.getService().buildRequest(params.toQueryString());
    }

    @Override
    public Request createRequest(OAuthVerifier verifier) {
        return null;
    }

    @Override
    public final String getHost() {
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
    public String serializeQuery(QueryParams params) {
        return "";
    }

    @Override
    public HashMap extractHeaders(Request r) {
        return null;
    }

    @Override
    public void reset() {

    }
}
