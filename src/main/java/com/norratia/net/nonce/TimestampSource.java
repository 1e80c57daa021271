package com.norratia.net.nonce;

/**
 * Supplies the current time in seconds, either as is or offset by a random
 * integer.
 */
final public class TimestampSource {
	private RandomNonce randomSource;

	public TimestampSource() {
		randomSource = new RandomNonce();
	}

	/**
	 * Returns the current timestamp, in seconds
	 * 
	 * @return the current timestamp as a long
	 */
	private Long currentSeconds() {
		// Integer division truncates toward zero, so 1999 ms gives 1 second.
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * Retrieves a timestamp
	 * 
	 * @return the current timestamp, in seconds
	 */
	public final String getTimestamp() {
		return String.valueOf(currentSeconds());
	}

	/**
	 * Retrieves the current timestamp with a random integer added to it.
	 * 
	 * @return the current timestamp in seconds plus a random integer
	 */
	public final String getSignedTimestamp() {
		// Long plus Integer unboxes into long addition, so this never overflows, but the offset
		// can move the result about 68 years either way.
		return String.valueOf(currentSeconds() + randomSource.nextNonce());
	}
}
