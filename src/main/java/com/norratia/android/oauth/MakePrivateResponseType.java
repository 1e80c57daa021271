package com.norratia.android.oauth;

import com.google.gson.reflect.TypeToken;
import com.norratia.android.recorder.config.ApiResponse;

/**
 * Gson type token that VideoPrivacyClient.makePrivate parses the body into.
 */
final class MakePrivateResponseType extends TypeToken<ApiResponse<Object>>
{
}
