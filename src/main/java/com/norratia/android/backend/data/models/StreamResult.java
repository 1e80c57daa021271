/*
 * The answer carries a single id field.
 */
package com.norratia.android.backend.data.models;

/**
 * The answer to a posted comment: its id.
 */
public class StreamResult {
    public String id;
}
