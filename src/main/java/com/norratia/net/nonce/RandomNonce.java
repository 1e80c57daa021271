package com.norratia.net.nonce;

import java.security.SecureRandom;
import java.util.Random;

final class RandomNonce {
	private final Random random;

	public RandomNonce() {
		// SecureRandom keeps each offset unpredictable from earlier ones.
		random = new SecureRandom();
	}
	
	/**
	 * Generates a random integer over the full int range.
	 * 
	 * @return a random integer
	 */
	final Integer nextNonce() {
		return random.nextInt();
	}
}
