/*
 * Two calls through NorratiaApiClient.send, each pairing a request object with the Gson type its
 * answer is parsed into.
 */
package com.norratia.android.oauth;

import com.google.gson.reflect.TypeToken;
import com.norratia.android.api.request.DeleteRequest;
import com.norratia.android.api.request.DeviceConfigRequest;
import com.norratia.android.recorder.config.ApiResponse;
import com.norratia.android.recorder.config.ItemListResponse;

/**
 * A video's comments: a page of them, and deleting one.
 */
public final class ItemApiClient {
    /** Deletes one of the player's comments. */
    public static ApiResponse deleteComment(String commentId) {
        // The answer's data is parsed as a plain Object.
        return NorratiaApiClient.send(new DeleteRequest(commentId), new TypeToken<ApiResponse<Object>>() { }.getType());
    }

    /** A page of a video's comments. */
    public static ApiResponse fetchComments(String videoId, String page) {
        // The video id and the page string go to a DeviceConfigRequest, and the body is parsed as
        // an ApiResponse wrapping an ItemListResponse.
        return NorratiaApiClient.send(new DeviceConfigRequest(videoId, page), new TypeToken<ApiResponse<ItemListResponse>>() { }.getType());
    }
}
