package com.norratia.android.oauth;

import com.google.gson.reflect.TypeToken;

/**
 * Gson type token that ProfileClient.fetchProfile parses the body into.
 */
final class PageResponseType extends TypeToken
{
}
