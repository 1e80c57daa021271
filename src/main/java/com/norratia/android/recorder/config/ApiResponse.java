package com.norratia.android.recorder.config;

import com.a.a.a.b_2;

/**
 * Status and payload both start null; response is untyped.
 */
public class ApiResponse
{
    @b_2(a = "status")
    public ApiError status;
    @b_2(a = "response")
    public Object response;

    public ApiResponse()
    {
        status = null;
        response = null;
    }
}
