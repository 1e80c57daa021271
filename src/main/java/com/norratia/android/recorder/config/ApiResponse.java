package com.norratia.android.recorder.config;

import com.google.gson.annotations.SerializedName;

/**
 * Status and payload both start null; the payload's type comes from the TypeToken it is parsed with.
 */
public class ApiResponse<T>
{
    @SerializedName("status")
    public ApiError error;
    @SerializedName("response")
    public T data;

    public ApiResponse()
    {
        error = null;
        data = null;
    }
}
