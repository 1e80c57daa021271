package com.cyvenor.b;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pending notifications are kept as one JSON array string in SharedPreferences under key e, and an
 * l thread sends them.
 */
public final class k
{
	private Object c;
	private List g;
	private Thread a;
	private e h;
	private SharedPreferences d;
	private String e;
	Object b;
	long f;

	/**
	 * If sleepMillis is 0, the sending thread stops as soon as it starts.
	 */
	public k(List notificationClasses, SharedPreferences preferences, String preferencesKey, long sleepMillis)
	{
		a = null;
		b = new Object();
		c = new Object();
		g = null;
		h = null;
		g = notificationClasses;
		h = new e();
		d = preferences;
		e = preferencesKey;
		f = sleepMillis;
	}

	private j a(Class notificationClass, JSONObject json)
	{
		j notification;
		try
		{
			// Each class must declare a static buildFromJSON(JSONObject). Any failure, including a
			// missing method, gives null.
			notification = (j)notificationClass.getMethod("buildFromJSON", JSONObject.class).invoke(null, json);
		}
		catch (Exception exception)
		{
			c_2.a(k.class.toString(), "Error when instantiate from JSON", exception);
			notification = null;
		}
		return notification;
	}

	private boolean a(j notification)
	{
		// Validity is in seconds and is compared with o(). Zero or less never expires. Example:
		// validity 3600, created 1000, now 4600 gives 3600 - 3600 = 0, so it is expired.
		long validity = notification.s();
		if (validity > 0L)
		{
			long now = System.currentTimeMillis() / 1000L;
			long created = notification.o();
			if (validity > 0L && validity - (now - created) <= 0L)
			{
				c_2.a(k.class.toString(), "This notification " + notification.q() + " is too old");
				return true;
			}
		}
		return false;
	}

	private List d()
	{
		synchronized (c)
		{
			List list = new ArrayList();
			String stored = d.getString(e, "");
			if (stored.length() > 0)
			{
				try
				{
					JSONArray array = new JSONArray(stored);
					for (int i = 0; i < array.length(); i++)
					{
						// Every class is tried on every entry, so one entry becomes several
						// notifications if more than one class accepts it.
						for (Object notificationClass : g)
						{
							j notification = a((Class)notificationClass, array.getJSONObject(i));
							if (notification != null)
							{
								list.add(notification);
							}
						}
					}
				}
				catch (JSONException exception)
				{
					c_2.a(k.class.toString(), "Failed to decode stored JSON Object", exception);
				}
			}
			return list;
		}
	}

	private void a(List list)
	{
		synchronized (c)
		{
			JSONArray array = new JSONArray();
			// A null list writes an empty array, which clears the stored queue.
			if (list != null)
			{
				for (Object notification : list)
				{
					array.put(((j)notification).n());
				}
			}
			SharedPreferences.Editor editor = d.edit();
			editor.putString(e, array.toString());
			editor.commit();
		}
	}

	final boolean b()
	{
		synchronized (b)
		{
			boolean flag = !d().isEmpty();
			return flag;
		}
	}

	private boolean b(j notification)
	{
		boolean flag = false;
		String body = notification.p();
		try
		{
			f response = h.a(notification.t(), body, "application/json", "POST");
			// Success needs both status a of 200 and d equal to the string "200".
			if (response.a == 200 && response.d.equals(String.valueOf(200)))
			{
				notification.a(response.f);
				flag = true;
			}
			else
			{
				c_2.b(k.class.toString(), "Notification failed - no retry ? " + response.g);
				notification.a(response.g);
			}
		}
		catch (d exception)
		{
			notification.a(false);
			c_2.a(k.class.toString(), "Notification failed", exception);
		}
		return flag;
	}

	/**
	 * Expired and sent entries are dropped. Only those whose r() is true are written back, and
	 * they replace the whole stored queue. Nothing is written when the queue was empty.
	 */
	final void e()
	{
		List list = d();
		List failed = new ArrayList();
		if (list != null && !list.isEmpty())
		{
			c_2.a(k.class.toString(), "********* There are " + list.size() + " notifications to send *********");
			for (Object item : list)
			{
				j notification = (j)item;
				c_2.a(k.class.toString(), "---> Try to notify : " + notification.q());
				if (!a(notification))
				{
					// Send again as long as the last attempt succeeded and the notification is still pending
					for (boolean keepSending = true; keepSending && notification.a(list); keepSending = b(notification)) { }
					if (notification.r())
					{
						failed.add(notification);
						c_2.a(k.class.toString(), "-x- Notification failed : " + notification.q());
						continue;
					}
					c_2.a(k.class.toString(), "-o- Notification succeed : " + notification.q());
				}
			}
			a(failed);
		}
	}

	private void c()
	{
		if (a == null || !a.isAlive())
		{
			a = new l(this);
			a.start();
		}
	}

	/**
	 * Start a thread only when none is alive and the stored queue is not empty. Holding b orders
	 * this check against the thread's own exit check.
	 */
	public synchronized void a()
	{
		synchronized (b)
		{
			if ((a == null || !a.isAlive()) && b())
			{
				c();
			}
		}
	}
}
