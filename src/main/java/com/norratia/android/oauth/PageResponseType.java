package com.norratia.android.oauth;

import com.google.gson.reflect.TypeToken;
import com.norratia.android.recorder.config.ApiResponse;

/**
 * Gson type token that ProfileClient.fetchProfile parses the body into.
 */
final class PageResponseType extends TypeToken<ApiResponse<Object>>
{
}
