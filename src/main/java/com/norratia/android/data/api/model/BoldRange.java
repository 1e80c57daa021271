/*
 * Two ints place the span: where it starts and how long it runs.
 */
package com.norratia.android.data.api.model;

/**
 * A span of a notification's text shown in bold.
 */
public class BoldRange {
    public int start;
    public int length;
}
