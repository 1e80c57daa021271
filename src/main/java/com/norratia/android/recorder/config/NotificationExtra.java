/*
 * Plain holder for the list of users that a notification carries.
 */
package com.norratia.android.recorder.config;

import java.util.List;

/**
 * The players a notification points to.
 */
public class NotificationExtra {
    public List<User> users;
}
