package com.norratia.android.oauth;

import com.google.gson.reflect.TypeToken;
import com.norratia.android.recorder.config.ApiResponse;
import com.norratia.android.recorder.config.SearchResponse;

/**
 * Gson type token that OAuthVerifier.fetchVideoProperty parses the body into.
 */
final class VideoPropertyResponseType extends TypeToken<ApiResponse<SearchResponse>>
{
}
