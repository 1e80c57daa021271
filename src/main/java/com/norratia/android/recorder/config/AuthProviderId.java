/*
 * One constant per share network; each OAuth1Auth subclass hands its own constant to the base
 * constructor.
 */
package com.norratia.android.recorder.config;

/**
 * The networks a recording can be shared to.
 */
public enum AuthProviderId {
    EMAIL,
    FACEBOOK,
    LINE,
    NICO_NICO,
    TWITTER,
    YOUTUBE,
    KAKAOTALK
}
