/*
 * Maps environment numbers 0, 1 and 2 to the bootstrap JSON URL, in a raw HashMap keyed by boxed
 * Integer.
 */
package com.cyvenor.common;

import java.util.HashMap;

final class AdBootstrapUrls extends HashMap
{
	/**
	 * Keys 0, 1 and 2 each map to a different bootstrap JSON URL.
	 */
	AdBootstrapUrls()
	{
		put(0, "https://ad-analytics-bootstrap.cyvenor.com/1_1_0.json");
		put(1, "https://ad-analytics-bootstrap-stg.cyvenor.com/1_1_0.json");
		put(2, "https://ad-analytics-bootstrap-dev.cyvenor.com/1_1_0.json");
	}
}
