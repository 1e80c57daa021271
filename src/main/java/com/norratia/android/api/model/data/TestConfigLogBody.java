/*
 * Reads the device's Build values when constructed: the raw device, board and model strings,
 * unlike Norratia's lower-cased forms, plus the API level.
 */
package com.norratia.android.api.model.data;

import android.os.Build;

/**
 * A test config log for the data host: the device it was made on.
 */
public class TestConfigLogBody {
    public String device = Build.DEVICE;
    public String board = Build.BOARD;
    public String model = Build.MODEL;
    public int sdkInt = Build.VERSION.SDK_INT;
}
