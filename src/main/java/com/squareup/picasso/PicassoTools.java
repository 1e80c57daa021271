/*
 * Sits in Picasso's own package so that it can reach an instance's package-private memory cache
 * and clear it.
 */
package com.squareup.picasso;

/** Reaches Picasso's memory cache, which only its own package may touch. */
public final class PicassoTools {
    private PicassoTools() {
    }

    /** Drops every bitmap that the instance keeps in memory. */
    public static void clearCache(Picasso picasso) {
        picasso.cache.clear();
    }
}
