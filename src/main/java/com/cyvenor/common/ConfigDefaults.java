/*
 * Seeds Config with six defaults as decimal strings that getLong can parse; a loaded bootstrap
 * value under the same key replaces its default.
 */
package com.cyvenor.common;

import java.util.HashMap;

final class ConfigDefaults extends HashMap
{
	/**
	 * Default settings, all kept as decimal strings.
	 */
	ConfigDefaults()
	{
		put("time.retry", String.valueOf(86400));
		put("time.retry.sleep", String.valueOf(60));
		put("ko.adid.delay", String.valueOf(60));
		put("ads.api.retry", String.valueOf(30));
		put("ads.notif.sleep", String.valueOf(60));
		put("ads.notif.validity", String.valueOf(0));
	}
}
