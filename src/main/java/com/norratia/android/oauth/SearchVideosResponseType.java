/*
 * Gson type token for an ApiResponse wrapping a SearchPage; being a subclass, it keeps that
 * generic type at runtime.
 */
package com.norratia.android.oauth;

import com.google.gson.reflect.TypeToken;
import com.norratia.android.recorder.config.ApiResponse;
import com.norratia.android.backend.data.models.SearchPage;

/**
 * Gson type token that NorratiaApiClient.searchVideos parses the body into.
 */
final class SearchVideosResponseType extends TypeToken<ApiResponse<SearchPage>>
{

  /**
   * A package-private constructor, so only this package makes instances and calls getType().
   */
  SearchVideosResponseType()
  {
  }
}
