package com.norratia.android.oauth;

import com.google.gson.reflect.TypeToken;

/**
 * Gson type token that NorratiaApiClient.fetchWithRequest parses the body into.
 */
final class SessionResponseType extends TypeToken
{
}
