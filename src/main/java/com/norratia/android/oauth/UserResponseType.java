package com.norratia.android.oauth;

import com.google.gson.reflect.TypeToken;
import com.norratia.android.recorder.config.ApiResponse;
import com.norratia.android.recorder.config.User;

/**
 * Gson type token naming a response type to parse JSON into.
 */
final class UserResponseType extends TypeToken<ApiResponse<User>>
{
}
