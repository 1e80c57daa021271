/*
 * Each implementation also needs a static buildFromJSON(JSONObject), found by reflection when the
 * queue reloads stored entries, since an interface cannot declare it.
 */
package com.cyvenor.common;

import java.util.List;

import org.json.JSONObject;

/**
 * This is the contract NotificationQueue uses to load, send, expire and store queued notifications.
 */
public interface Notification
{
	String getDescription();
	String getUrl();
	String getBody();
	boolean shouldRetry();
	void setResponse(JSONObject json);
	void setSent(boolean flag);
	boolean isPendingIn(List list);
	long getValidity();
	long getCreatedTime();
	JSONObject toJson();
}
