/*
 * A single static call that sends a DeleteRequest through NorratiaApiClient and returns the parsed
 * response with Object data. It takes no arguments, so the request object alone decides which
 * session ends.
 */
package com.norratia.android.data.remote.auth;

import com.google.gson.reflect.TypeToken;
import com.norratia.android.api.request.DeleteRequest;
import com.norratia.android.oauth.NorratiaApiClient;
import com.norratia.android.recorder.config.ApiResponse;

/**
 * Signing the SDK's account out on the server.
 */
public final class AccountApi {
    /** Ends the session of the stored token. */
    public static ApiResponse logout() {
        return NorratiaApiClient.send(new DeleteRequest(), new TypeToken<ApiResponse<Object>>() { }.getType());
    }
}
