package com.norratia.android.oauth;

import com.google.gson.reflect.TypeToken;
import com.norratia.android.recorder.config.ApiResponse;

/**
 * Gson type token that NorratiaApiClient.validateField parses the body into.
 */
final class ValidateFieldResponseType extends TypeToken<ApiResponse<Object>>
{
}
