package com.norratia.android.oauth;

import com.google.gson.reflect.TypeToken;

/**
 * Gson type token that NorratiaApiClient.fetchFiltered parses the body into.
 */
final class FilteredResponseType extends TypeToken
{
}
