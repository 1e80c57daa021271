package com.norratia.android.oauth;

import com.google.gson.reflect.TypeToken;
import com.norratia.android.recorder.config.ApiResponse;

/**
 * Gson type token that BitReader.makePublic parses the body into.
 */
final class MakePublicResponseType extends TypeToken<ApiResponse<Object>>
{
}
