package com.norratia.android.oauth;

import com.google.gson.reflect.TypeToken;

/**
 * Gson type token that NorratiaApiClient.fetchByPair parses the body into.
 */
final class PairResponseType extends TypeToken
{
}
