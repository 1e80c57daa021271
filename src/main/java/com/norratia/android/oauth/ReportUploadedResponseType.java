package com.norratia.android.oauth;

import com.google.gson.reflect.TypeToken;
import com.norratia.android.recorder.config.ApiResponse;
import com.norratia.android.recorder.config.Video;

/**
 * Gson type token that NorratiaApiClient.reportUploaded parses the body into.
 */
final class ReportUploadedResponseType extends TypeToken<ApiResponse<Video>>
{
}
