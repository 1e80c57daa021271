package com.norratia.android.recorder.config;

import com.a.a.a.b_2;

/**
 * One renderer entry; build turns each into a DeviceKey.
 */
public class RendererInfo
{
    @b_2(a = "renderer")
    public String renderer;
    @b_2(a = "vendor")
    public String vendor;
    @b_2(a = "version")
    public String version;
}
