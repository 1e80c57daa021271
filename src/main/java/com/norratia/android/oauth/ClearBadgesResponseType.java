package com.norratia.android.oauth;

import com.google.gson.reflect.TypeToken;
import com.norratia.android.recorder.config.ApiResponse;

/**
 * Gson type token that NorratiaApiClient.clearBadges parses the badge clearing into.
 */
final class ClearBadgesResponseType extends TypeToken<ApiResponse<Object>>
{
}
