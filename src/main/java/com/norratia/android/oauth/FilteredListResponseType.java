package com.norratia.android.oauth;

import com.google.gson.reflect.TypeToken;

/**
 * Gson type token that NorratiaApiClient.fetchSorted parses the body into.
 */
final class FilteredListResponseType extends TypeToken
{

  FilteredListResponseType()
  {
  }
}
