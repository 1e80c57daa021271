package com.norratia.android.oauth;

import com.google.gson.reflect.TypeToken;
import com.norratia.android.recorder.config.ApiResponse;
import com.norratia.android.recorder.config.User;

/**
 * Gson type token that SignatureUtils.fetchUser parses the body into.
 */
final class UserResponseType extends TypeToken<ApiResponse<User>>
{
}
