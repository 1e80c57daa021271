package com.norratia.android.oauth;

import com.google.gson.reflect.TypeToken;
import com.norratia.android.recorder.config.ApiResponse;
import com.norratia.android.backend.data.models.GalleryPage;

/**
 * Gson type token that NorratiaApiClient.fetchUserFeed parses the body into.
 */
final class UserFeedResponseType extends TypeToken<ApiResponse<GalleryPage>>
{
}
