/*
 * Plain holder for the list of videos that a notification carries.
 */
package com.norratia.android.recorder.config;

import java.util.List;

/**
 * The videos a notification points to.
 */
public class NotificationDetails {
    public List<Video> videos;
}
