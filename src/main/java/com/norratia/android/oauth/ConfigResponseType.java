package com.norratia.android.oauth;

import com.google.gson.reflect.TypeToken;

/**
 * Gson type token that OAuthVerifier.fetchAccessToken parses the body into.
 */
final class ConfigResponseType extends TypeToken
{
}
