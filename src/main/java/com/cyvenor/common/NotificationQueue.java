/*
 * Keeps outgoing notifications in SharedPreferences and sends them on a background thread. load
 * rebuilds Notification objects by calling each registered class's buildFromJSON on the stored
 * array. sendAll posts each unexpired one and writes back only those still wanting a retry, and
 * save replaces the stored string. storeLock guards reading and writing that string. sendLock
 * serializes a whole send pass against the start check and the thread's exit check.
 */
package com.cyvenor.common;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pending notifications are kept as one JSON array string in SharedPreferences under
 * preferencesKey, and a NotificationThread sends them.
 */
public final class NotificationQueue
{
	private Object storeLock;
	/**
	 * Tried in list order on every stored entry; each class needs the static buildFromJSON.
	 */
	private List notificationClasses;
	/**
	 * The current sender; it is replaced only once the previous one is no longer alive.
	 */
	private Thread thread;
	private HttpClient client;
	private SharedPreferences preferences;
	private String preferencesKey;
	Object sendLock;
	/**
	 * Pause between send passes, read directly by NotificationThread; 0 makes the thread exit
	 * without sending.
	 */
	long sleepMillis;

	/**
	 * If sleepMillis is 0, the sending thread stops as soon as it starts.
	 */
	public NotificationQueue(List notificationClasses, SharedPreferences preferences, String preferencesKey, long sleepMillis)
	{
		thread = null;
		sendLock = new Object();
		storeLock = new Object();
		this.notificationClasses = notificationClasses;
		client = new HttpClient();
		this.preferences = preferences;
		this.preferencesKey = preferencesKey;
		this.sleepMillis = sleepMillis;
	}

	private Notification fromJson(Class notificationClass, JSONObject json)
	{
		Notification notification;
		try
		{
			// Each class must declare a static buildFromJSON(JSONObject). Any failure, including a
			// missing method, gives null.
			notification = (Notification)notificationClass.getMethod("buildFromJSON", JSONObject.class).invoke(null, json);
		}
		catch (Exception exception)
		{
			AppLogger.debug(NotificationQueue.class.toString(), "Error when instantiate from JSON", exception);
			notification = null;
		}
		return notification;
	}

	private boolean isExpired(Notification notification)
	{
		// Validity is in seconds and is compared with getCreatedTime(). Zero or less never expires. Example:
		// validity 3600, created 1000, now 4600 gives 3600 - 3600 = 0, so it is expired.
		long validity = notification.getValidity();
		if (validity > 0L)
		{
			long now = System.currentTimeMillis() / 1000L;
			long created = notification.getCreatedTime();
			if (validity > 0L && validity - (now - created) <= 0L)
			{
				AppLogger.debug(NotificationQueue.class.toString(), "This notification " + notification.getDescription() + " is too old");
				return true;
			}
		}
		return false;
	}

	private List load()
	{
		synchronized (storeLock)
		{
			List list = new ArrayList();
			// The default "" means nothing is stored, giving an empty list. A corrupt string is
			// logged and returns whatever was decoded before the failure.
			String stored = preferences.getString(preferencesKey, "");
			if (stored.length() > 0)
			{
				try
				{
					JSONArray array = new JSONArray(stored);
					for (int i = 0; i < array.length(); i++)
					{
						// Every class is tried on every entry, so one entry becomes several
						// notifications if more than one class accepts it.
						for (Object notificationClass : notificationClasses)
						{
							Notification notification = fromJson((Class)notificationClass, array.getJSONObject(i));
							if (notification != null)
							{
								list.add(notification);
							}
						}
					}
				}
				catch (JSONException exception)
				{
					AppLogger.debug(NotificationQueue.class.toString(), "Failed to decode stored JSON Object", exception);
				}
			}
			return list;
		}
	}

	private void save(List list)
	{
		synchronized (storeLock)
		{
			JSONArray array = new JSONArray();
			// A null list writes an empty array, which clears the stored queue.
			if (list != null)
			{
				for (Object notification : list)
				{
					array.put(((Notification)notification).toJson());
				}
			}
			SharedPreferences.Editor editor = preferences.edit();
			// commit writes synchronously, so the next load under storeLock sees this list.
			editor.putString(preferencesKey, array.toString());
			editor.commit();
		}
	}

	final boolean hasPending()
	{
		synchronized (sendLock)
		{
			// load builds fresh objects from storage on each call, so this reflects what sendAll
			// last saved, not objects held in memory.
			return !load().isEmpty();
		}
	}

	private boolean send(Notification notification)
	{
		boolean flag = false;
		String body = notification.getBody();
		try
		{
			HttpResult response = client.request(notification.getUrl(), body, "application/json", "POST");
			// Success needs both status 200 and code equal to the string "200".
			if (response.status == 200 && response.code.equals(String.valueOf(200)))
			{
				notification.setResponse(response.json);
				flag = true;
			}
			else
			{
				// Reached on a 4xx, a 5xx, or a 200 whose code is not "200". setSent gets true
				// only for 4xx; for example, 200 with code "500" gives false.
				AppLogger.error(NotificationQueue.class.toString(), "Notification failed - no retry ? " + response.noRetry);
				notification.setSent(response.noRetry);
			}
		}
		catch (CyvenorException exception)
		{
			// A transport failure gets setSent(false), the same as a server error.
			notification.setSent(false);
			AppLogger.debug(NotificationQueue.class.toString(), "Notification failed", exception);
		}
		return flag;
	}

	/**
	 * Expired and sent entries are dropped. Only those whose shouldRetry() is true are written back, and
	 * they replace the whole stored queue. Nothing is written when the queue was empty.
	 */
	final void sendAll()
	{
		// NotificationThread calls this with sendLock held, so startIfPending cannot judge the
		// queue in the middle of a pass.
		List list = load();
		List failed = new ArrayList();
		if (list != null && !list.isEmpty())
		{
			AppLogger.debug(NotificationQueue.class.toString(), "********* There are " + list.size() + " notifications to send *********");
			for (Object item : list)
			{
				Notification notification = (Notification)item;
				AppLogger.debug(NotificationQueue.class.toString(), "---> Try to notify : " + notification.getDescription());
				if (!isExpired(notification))
				{
					// Send again as long as the last attempt succeeded and the notification is still pending
					for (boolean keepSending = true; keepSending && notification.isPendingIn(list); keepSending = send(notification)) { }
					// The outcome is read from the notification itself after the loop, not from
					// send's return value.
					if (notification.shouldRetry())
					{
						failed.add(notification);
						AppLogger.debug(NotificationQueue.class.toString(), "-x- Notification failed : " + notification.getDescription());
						continue;
					}
					AppLogger.debug(NotificationQueue.class.toString(), "-o- Notification succeed : " + notification.getDescription());
				}
			}
			// The stored queue becomes exactly the retry list; with none left, an empty array is
			// written, which hasPending reads as empty, ending the thread.
			save(failed);
		}
	}

	private void startThread()
	{
		// A new thread starts only when none exists or the last one has finished, so at most one
		// sender runs per queue.
		if (thread == null || !thread.isAlive())
		{
			thread = new NotificationThread(this);
			thread.start();
		}
	}

	/**
	 * Start a thread only when none is alive and the stored queue is not empty. Holding sendLock orders
	 * this check against the thread's own exit check.
	 */
	public synchronized void startIfPending()
	{
		synchronized (sendLock)
		{
			// hasPending takes sendLock again; Java monitors are reentrant, so this does not
			// block.
			if ((thread == null || !thread.isAlive()) && hasPending())
			{
				startThread();
			}
		}
	}
}
