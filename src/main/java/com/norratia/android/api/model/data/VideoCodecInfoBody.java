/*
 * Pairs a codec description string with an identifier, both stored as given without checks.
 */
package com.norratia.android.api.model.data;

/**
 * The device's video codecs (as CodecManager reports them) with the identifier they are sent for.
 */
public class VideoCodecInfoBody {
    public String codecs;
    public String identifier;

    public VideoCodecInfoBody(String codecs, String identifier) {
        this.codecs = codecs;
        this.identifier = identifier;
    }
}
