package com.norratia.android.oauth;

import com.google.gson.reflect.TypeToken;

/**
 * Gson type token that NorratiaApiClient.fetchBySession parses the body into.
 */
final class ListResponseType extends TypeToken
{
}
