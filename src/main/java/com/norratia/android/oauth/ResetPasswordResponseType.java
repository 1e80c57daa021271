package com.norratia.android.oauth;

import com.google.gson.reflect.TypeToken;
import com.norratia.android.recorder.config.ApiResponse;

/**
 * Gson type token that OAuthVerifier.resetPassword parses the body into.
 */
final class ResetPasswordResponseType extends TypeToken<ApiResponse<Object>>
{
}
