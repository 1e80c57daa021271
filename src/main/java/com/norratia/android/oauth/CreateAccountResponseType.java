package com.norratia.android.oauth;

import com.google.gson.reflect.TypeToken;
import com.norratia.android.recorder.config.ApiResponse;
import com.norratia.android.recorder.config.LoginResponse;

/**
 * Gson type token that NorratiaApiClient.createAccount parses a sign-up into.
 */
final class CreateAccountResponseType extends TypeToken<ApiResponse<LoginResponse>>
{
}
