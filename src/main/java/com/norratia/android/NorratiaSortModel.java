/*
 * The three sort orders a search can ask for.
 */
package com.norratia.android;

/**
 * How search results are ordered; sent by name.
 */
public enum NorratiaSortModel {
    TRENDING,
    POPULAR,
    LIKES
}
