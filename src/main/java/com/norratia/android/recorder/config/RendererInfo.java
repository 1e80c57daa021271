/*
 * Holds one renderer, vendor and version string triple, either read by Gson or built by
 * EncoderConfig.setGlInfo.
 */
package com.norratia.android.recorder.config;

import com.google.gson.annotations.SerializedName;

public class RendererInfo
{
    @SerializedName("renderer")
    public String renderer;
    @SerializedName("vendor")
    public String vendor;
    @SerializedName("version")
    public String version;
}
