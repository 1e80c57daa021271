/*
 * Holds audio codec settings read by Gson; name starts null, while creation by name and audio
 * itself both default on.
 */
package com.norratia.android.recorder.config;

import com.google.gson.annotations.SerializedName;

public class AudioCodecConfig
{
    @SerializedName("name")
    public String name;
    @SerializedName("create_by_name")
    public boolean createByName;
    @SerializedName("enabled")
    public boolean enabled;

    public AudioCodecConfig()
    {
        name = null;
        createByName = true;
        enabled = true;
    }
}
