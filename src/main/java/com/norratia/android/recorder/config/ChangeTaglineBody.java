/*
 * Holds only the new tagline, set by the constructor.
 */
package com.norratia.android.recorder.config;

/**
 * The body of a tagline change.
 */
public class ChangeTaglineBody {
    public String tagline;

    public ChangeTaglineBody(String tagline) {
        this.tagline = tagline;
    }
}
