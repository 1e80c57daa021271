package com.norratia.android.recorder.config;

/**
 * Plain holder; every field starts null and nothing is initialized here.
 */
public class NotificationDetailResponse
{

    public String url;
    public String title;
    public String message;
    public NotificationDetails details;
    public NotificationExtra extra;

    public NotificationDetailResponse()
    {
    }
}
