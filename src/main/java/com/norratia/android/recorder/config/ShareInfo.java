/*
 * Serializable holder for one share target. For Java serialization to succeed, AuthProviderId must
 * also be Serializable.
 */
package com.norratia.android.recorder.config;

import java.io.Serializable;

/**
 * One share target of an upload: the network, the texts to post and the network's token.
 */
public class ShareInfo implements Serializable {
    public AuthProviderId provider;
    public String title;
    public String description;
    public String token;
    public String tokenSecret;
}
