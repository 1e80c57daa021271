package com.cyvenor.b;

public final class o
{
	// Offset in milliseconds between the server clock and the device clock
	private static long a = 0L;

	/**
	 * Current time in seconds, corrected by the server offset.
	 */
	public static long a()
	{
		return (System.currentTimeMillis() + a) / 1000L;
	}

	public static long b(long seconds)
	{
		// Only the offset is added here, not the current time.
		return a / 1000L + seconds;
	}

	public static void a(long serverTimeMillis)
	{
		a = serverTimeMillis - System.currentTimeMillis();
	}
}
