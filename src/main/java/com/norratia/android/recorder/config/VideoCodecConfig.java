package com.norratia.android.recorder.config;

import com.a.a.a.b_2;

public class VideoCodecConfig
{
    @b_2(a = "dimensions")
    public Dimensions dimensions;
    @b_2(a = "name")
    public String name;
    @b_2(a = "mime")
    public String mime;
    @b_2(a = "color_format")
    public int colorFormat;
    @b_2(a = "create_by_name")
    public boolean createByName;

    /**
     * dimensions stays null until set, which makes build skip the padding rule; colorFormat
     * defaults to -1.
     */
    public VideoCodecConfig()
    {
        dimensions = null;
        name = null;
        mime = null;
        colorFormat = -1;
        createByName = true;
    }
}
