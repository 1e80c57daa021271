package com.cyvenor.ads;

/**
 * Empty class; only referenced by an unused field of AdManager.
 */
public final class AdLock {
}
