/*
 * A plain holder of notification text fields and nested detail and extra objects; every field
 * starts null because the constructor sets nothing.
 */
package com.norratia.android.recorder.config;

public class NotificationDetailResponse
{

    public String url;
    public String title;
    public String message;
    public String id;
    public String sourceId;
    public String nextPage;
    public NotificationDetails videoResult;
    public NotificationExtra userResult;
    public NotificationExtra page;

    public NotificationDetailResponse()
    {
    }
}
