/*
 * Keeps one process-wide offset between the server and device clocks. setServerTime sets it, and
 * now and withOffset add it.
 */
package com.cyvenor.common;

public final class ServerClock
{
	// Offset in milliseconds between the server clock and the device clock
	private static long offsetMillis = 0L;

	/**
	 * Current time in seconds, corrected by the server offset.
	 */
	public static long now()
	{
		return (System.currentTimeMillis() + offsetMillis) / 1000L;
	}

	public static long withOffset(long seconds)
	{
		// Only the offset is added here, not the current time.
		return offsetMillis / 1000L + seconds;
	}

	public static void setServerTime(long serverTimeMillis)
	{
		// Example: a server time of 1,000,500 ms while the device reads 1,000,000 gives an offset
		// of 500.
		offsetMillis = serverTimeMillis - System.currentTimeMillis();
	}
}
