/*
 * A convenience subclass that fixes the metadata key to tags.
 */
package com.norratia.android;

/**
 * A tag filter for a search: "tags" metadata with the tag as its value.
 */
public class NorratiaTag extends NorratiaMetadata {
    public NorratiaTag(String tag) {
        super("tags", tag);
    }
}
