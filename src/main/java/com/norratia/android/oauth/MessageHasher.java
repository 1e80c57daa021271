/*
 * Returns the 20-byte SHA-1 digest of a byte array.
 */
package com.norratia.android.oauth;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** SHA-1, the hash inside the request signature's HMAC (64-byte block). */
public final class MessageHasher {
    /**
     * Takes a fresh MessageDigest on each call, so concurrent callers share no digest state.
     */
    public static byte[] hash(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(data);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-1, so the checked exception is rethrown
            // unchecked rather than passed on to callers.
            throw new IllegalStateException(e);
        }
    }
}
