package com.norratia.android.oauth;

import com.google.gson.reflect.TypeToken;
import com.norratia.android.recorder.config.ApiResponse;

/**
 * Gson type token that OAuthService.unlike parses the body into.
 */
final class UnlikeResponseType extends TypeToken<ApiResponse<Object>>
{
}
