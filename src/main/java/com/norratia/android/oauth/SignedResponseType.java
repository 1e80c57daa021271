package com.norratia.android.oauth;

import com.google.gson.reflect.TypeToken;

/**
 * Gson type token that SignatureUtils.fetchSignedResponse parses the body into.
 */
final class SignedResponseType extends TypeToken
{
}
