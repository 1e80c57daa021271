package com.norratia.android.oauth;

import com.google.gson.reflect.TypeToken;
import com.norratia.android.recorder.config.ApiResponse;

/**
 * Gson type token that NorratiaApiClient.follow parses the body into.
 */
final class FollowResponseType extends TypeToken<ApiResponse<Object>>
{
}
