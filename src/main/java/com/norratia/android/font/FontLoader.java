/*
 * Keeps one Typeface per FontWeight, each made from whatever Typeface.SANS_SERIF holds at the
 * time, and lets an app put an asset font in place of a system face by reflection. A successful
 * swap empties the cache, so the next loadFont(weight) rebuilds each style from the current face.
 * The cache is locked on the map itself, and getTypeface is the same call as loadFont(weight).
 */
package com.norratia.android.font;

import android.content.Context;
import android.graphics.Typeface;

import com.norratia.android.DeveloperKeyProvider;
import com.norratia.android.Norratia.NorratiaLogger;

import java.lang.reflect.Field;
import java.util.EnumMap;

/**
 * The SDK's typefaces: loadFont(field, asset) puts an asset font in place of one of Typeface's
 * system faces (such as SANS_SERIF), and each FontWeight is that face in its style.
 */
public final class FontLoader {
    /**
     * Filled on demand, one entry per weight, and emptied on every successful face swap.
     */
    private static final EnumMap<FontWeight, Typeface> typefaces = new EnumMap<FontWeight, Typeface>(FontWeight.class);

    private FontLoader() {
    }

    /** Replaces Typeface's static field (e.g. "SANS_SERIF") with the font from the app's assets. */
    public static void loadFont(String field, String asset) {
        Context context = DeveloperKeyProvider.getContext();
        try {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), asset);
            // Needs the exact static field name. An unknown name throws, and the failure is logged
            // like any other, leaving both the face and the cache unchanged.
            Field systemFace = Typeface.class.getDeclaredField(field);
            systemFace.setAccessible(true);
            systemFace.set(null, typeface);
            synchronized (typefaces) {
                // Done only after the field is set, so styles cached from the old face are dropped
                // rather than served.
                typefaces.clear();
            }
        } catch (Exception e) {
            NorratiaLogger.error("Could not load font " + asset + " as " + field + ": " + e);
        }
    }

    /** The SDK's face in the weight's style, made once. */
    public static Typeface loadFont(FontWeight weight) {
        synchronized (typefaces) {
            Typeface typeface = typefaces.get(weight);
            if (typeface == null) {
                // Always derived from SANS_SERIF, so only a swap of that field changes the
                // weights' faces.
                typeface = Typeface.create(Typeface.SANS_SERIF, weight.style);
                typefaces.put(weight, typeface);
            }
            return typeface;
        }
    }

    public static Typeface getTypeface(FontWeight weight) {
        return loadFont(weight);
    }
}
