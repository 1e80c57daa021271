/*
 * Holds video codec settings read by Gson. Dimensions, name and mime start null, color format
 * starts at -1 and level at 0, while creation by name, high profile and surface input default on.
 */
package com.norratia.android.recorder.config;

import com.google.gson.annotations.SerializedName;

public class VideoCodecConfig
{
    @SerializedName("dimensions")
    public Dimensions dimensions;
    @SerializedName("name")
    public String name;
    @SerializedName("mime")
    public String mime;
    @SerializedName("color_format")
    public int colorFormat;
    @SerializedName("create_by_name")
    public boolean createByName;
    @SerializedName("level")
    public int level;
    @SerializedName("high_profile")
    public boolean highProfile;
    @SerializedName("surface_input")
    public boolean surfaceInput;

    public VideoCodecConfig()
    {
        // Null dimensions make EncoderConfig.build() skip the padding derivation.
        dimensions = null;
        name = null;
        mime = null;
        colorFormat = -1;
        createByName = true;
        level = 0;
        highProfile = true;
        surfaceInput = true;
    }
}
