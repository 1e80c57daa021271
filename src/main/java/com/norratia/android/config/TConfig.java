/*
 * Two public int fields, a and b, and no behaviour of their own.
 */
package com.norratia.android.config;

/** The SDK's small settings file (.tconfig in its folder), kept as JSON by MediaUtils. */
public class TConfig {
    public int a;
    public int b;
}
