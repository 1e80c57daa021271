/*
 * Gson type token for an ApiResponse whose data stays untyped.
 */
package com.norratia.android.oauth;

import com.google.gson.reflect.TypeToken;
import com.norratia.android.recorder.config.ApiResponse;

final class HashResponseType extends TypeToken<ApiResponse<Object>>
{
}
