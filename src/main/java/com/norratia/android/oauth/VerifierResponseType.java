package com.norratia.android.oauth;

import com.google.gson.reflect.TypeToken;

/**
 * Gson type token that OAuthVerifier.fetchRequestToken parses the body into.
 */
final class VerifierResponseType extends TypeToken
{
}
