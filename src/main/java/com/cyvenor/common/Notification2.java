package com.cyvenor.b;

import java.util.List;

import org.json.JSONObject;

/**
 * This is the contract k uses to load, send, expire and store queued notifications.
 */
public interface j
{
	String q();
	String t();
	String p();
	boolean r();
	void a(JSONObject json);
	void a(boolean flag);
	boolean a(List list);
	long s();
	long o();
	JSONObject n();
}
