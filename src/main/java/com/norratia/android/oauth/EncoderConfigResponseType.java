package com.norratia.android.oauth;

import com.google.gson.reflect.TypeToken;
import com.norratia.android.recorder.config.ApiResponse;

/**
 * Gson type token that NorratiaApiClient.fetchConfig parses the device config into (the config as a JSON string).
 */
final class EncoderConfigResponseType extends TypeToken<ApiResponse<String>>
{
}
