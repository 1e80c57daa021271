package com.norratia.android.oauth;

import com.google.gson.reflect.TypeToken;

/**
 * Gson type token that NorratiaApiClient.fetchByRequest parses the body into.
 */
final class HandleResponseType extends TypeToken
{
}
