package com.norratia.android.oauth;

import com.google.gson.reflect.TypeToken;
import com.norratia.android.recorder.config.ApiResponse;
import com.norratia.android.backend.data.models.StreamResult;

/**
 * Gson type token that NorratiaApiClient.postComment parses the body into.
 */
final class PostCommentResponseType extends TypeToken<ApiResponse<StreamResult>>
{
}
