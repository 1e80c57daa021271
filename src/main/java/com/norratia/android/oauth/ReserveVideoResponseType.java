package com.norratia.android.oauth;

import com.google.gson.reflect.TypeToken;
import com.norratia.android.recorder.config.ApiResponse;
import com.google.gson.JsonObject;

/**
 * Gson type token that NorratiaApiClient.reserveVideo parses a video reservation into (its id and upload addresses).
 */
final class ReserveVideoResponseType extends TypeToken<ApiResponse<JsonObject>>
{
}
