/*
 * Holds the layout of the encoder's input image buffer: a UV swap flag, a padding rule, and stride
 * and offset values for each orientation, which Gson reads under snake_case names. All numbers
 * start at zero and useHw2d starts true. EncoderConfig.build() overwrites the strides and offsets
 * from the video dimensions when paddingRule is positive.
 */
package com.norratia.android.recorder.config;

import com.google.gson.annotations.SerializedName;

public class ImageBufferConfig
{
    @SerializedName("swap_uv")
    public boolean swapUv;
    /**
     * A bit mask that only EncoderConfig.build() reads; zero turns off derivation of the values
     * below.
     */
    @SerializedName("padding_rule")
    public int paddingRule;
    @SerializedName("chroma_offset_portrait")
    public int chromaOffsetPortrait;
    @SerializedName("chroma_offset_landscape")
    public int chromaOffsetLandscape;
    @SerializedName("planar_offset_portrait")
    public int planarOffsetPortrait;
    @SerializedName("planar_offset_landscape")
    public int planarOffsetLandscape;
    @SerializedName("stride_y_portrait")
    public int strideYPortrait;
    @SerializedName("stride_y_landscape")
    public int strideYLandscape;
    @SerializedName("stride_u_portrait")
    public int strideUPortrait;
    @SerializedName("stride_u_landscape")
    public int strideULandscape;
    @SerializedName("stride_v_portrait")
    public int strideVPortrait;
    @SerializedName("stride_v_landscape")
    public int strideVLandscape;
    @SerializedName("stride_uv_portrait")
    public int strideUvPortrait;
    @SerializedName("stride_uv_landscape")
    public int strideUvLandscape;
    @SerializedName("use_hw2d")
    public boolean useHw2d;

    public ImageBufferConfig()
    {
        swapUv = false;
        paddingRule = 0;
        chromaOffsetPortrait = 0;
        chromaOffsetLandscape = 0;
        planarOffsetPortrait = 0;
        planarOffsetLandscape = 0;
        strideYPortrait = 0;
        strideYLandscape = 0;
        strideUPortrait = 0;
        strideULandscape = 0;
        strideVPortrait = 0;
        strideVLandscape = 0;
        strideUvPortrait = 0;
        strideUvLandscape = 0;
        useHw2d = true;
    }
}
