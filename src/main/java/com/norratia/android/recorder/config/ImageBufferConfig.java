package com.norratia.android.recorder.config;

import com.a.a.a.b_2;

/**
 * Buffer layout settings. With a positive paddingRule and dimensions set, EncoderConfig.build
 * overwrites every stride and offset field.
 */
public class ImageBufferConfig
{
    @b_2(a = "swap_uv")
    public boolean swapUv;
    /**
     * Bit flags 1, 2 and 4 are read by EncoderConfig.build; zero disables the derivation.
     */
    @b_2(a = "padding_rule")
    public int paddingRule;
    @b_2(a = "chroma_offset_portrait")
    public int chromaOffsetPortrait;
    @b_2(a = "chroma_offset_landscape")
    public int chromaOffsetLandscape;
    @b_2(a = "planar_offset_portrait")
    public int planarOffsetPortrait;
    @b_2(a = "planar_offset_landscape")
    public int planarOffsetLandscape;
    @b_2(a = "stride_y_portrait")
    public int strideYPortrait;
    @b_2(a = "stride_y_landscape")
    public int strideYLandscape;
    @b_2(a = "stride_u_portrait")
    public int strideUPortrait;
    @b_2(a = "stride_u_landscape")
    public int strideULandscape;
    @b_2(a = "stride_v_portrait")
    public int strideVPortrait;
    @b_2(a = "stride_v_landscape")
    public int strideVLandscape;
    @b_2(a = "stride_uv_portrait")
    public int strideUvPortrait;
    @b_2(a = "stride_uv_landscape")
    public int strideUvLandscape;
    @b_2(a = "use_hw2d")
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
        // Only useHw2d defaults to true; every other flag and size starts at false or zero.
        useHw2d = true;
    }
}
