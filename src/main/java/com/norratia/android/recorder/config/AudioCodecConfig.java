package com.norratia.android.recorder.config;

import com.a.a.a.b_2;

/**
 * Audio codec settings copied into ConfigSection by EncoderConfig.build.
 */
public class AudioCodecConfig
{
    @b_2(a = "name")
    public String name;
    @b_2(a = "create_by_name")
    public boolean createByName;

    public AudioCodecConfig()
    {
        name = null;
        createByName = true;
    }
}
