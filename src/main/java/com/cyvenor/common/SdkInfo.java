/*
 * Reports the SDK's version as a fixed string.
 */
package com.cyvenor.common;

/**
 * The SDK's version, the one its bootstrap file (1_1_0.json) is named after.
 */
public final class SdkInfo {
    public static String getVersion() {
        return "1.1.0";
    }
}
