/*
 * Turns every DeviceModel constant's name into a normalized key once, keeps the pairs in a static
 * map, and answers each lookup by normalizing the device name the same way.
 */
package com.norratia.android.device;

import java.util.HashMap;
import java.util.Locale;

/**
 * Finds the built-in table's model for a device name (Build.DEVICE): the model's own name, which
 * for most Japanese phones is the carrier's model number. Case, hyphens and underscores are ignored.
 */
final class DeviceMatcher
{
    private static HashMap<String, DeviceModel> models;

    private DeviceMatcher()
    {
    }

    /**
     * Null when the name is null or names no model.
     */
    static synchronized DeviceModel findModel(String device)
    {
        // The map is built on the first call under the class lock, so later calls only read it.
        // Two constants whose names normalize alike keep the later one in values() order.
        if (models == null)
        {
            models = new HashMap<String, DeviceModel>();
            for (DeviceModel model : DeviceModel.values())
                models.put(normalize(model.name()), model);
        }
        return device == null ? null : models.get(normalize(device));
    }

    private static String normalize(String name)
    {
        // Lowercases in English and also drops spaces, so "AB-12c", "ab_12C" and "ab 12c" all
        // become "ab12c".
        return name.toLowerCase(Locale.ENGLISH).replaceAll("[-_ ]", "");
    }
}
