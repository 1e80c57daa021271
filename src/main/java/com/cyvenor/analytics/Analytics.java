package com.cyvenor.analytics;

/**
 * The SDK's analytics part; the ads part only names it as a log tag.
 */
public final class Analytics {
}
