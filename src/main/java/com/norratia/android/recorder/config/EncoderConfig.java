/*
 * Collects one encoder's settings in nested video codec, audio codec and image buffer objects,
 * which are filled either by Gson from JSON or through chained setters that each return this.
 * build() turns them into a ConfigSection. It first derives the image buffer's strides and plane
 * offsets from the video dimensions when a padding rule is set, and then copies the settings
 * across. So the padding rule and the dimensions must both be set before build() is called for the
 * derived values to appear.
 */
package com.norratia.android.recorder.config;

import com.google.gson.annotations.SerializedName;
import com.norratia.android.Norratia.NorratiaLogger;
import com.norratia.android.device.DeviceKey;
import com.norratia.android.oauth.ConfigSection;

import java.util.Vector;

public class EncoderConfig
{
    @SerializedName("name")
    public String name;
    @SerializedName("video_codec")
    public VideoCodecConfig videoCodec;
    @SerializedName("audio_codec")
    public AudioCodecConfig audioCodec;
    @SerializedName("image_buffer")
    public ImageBufferConfig imageBuffer;
    /**
     * Each entry becomes one DeviceKey in build().
     */
    @SerializedName("unsupported_renderers")
    public Vector<RendererInfo> unsupportedRenderers;
    /**
     * Not read by build(), so this and targetFrameTime do not reach the ConfigSection.
     */
    @SerializedName("circular_buffer_size")
    public int circularBufferSize;
    @SerializedName("target_frame_time")
    public double targetFrameTime;
    @SerializedName("is_test_config")
    public boolean isTestConfig;
    @SerializedName("disable_device")
    public boolean disableDevice;

    /**
     * The nested configs start as fresh default objects so that setters and build() can write
     * through them without null checks; videoCodec.dimensions stays null until setSize or JSON
     * sets it.
     */
    public EncoderConfig()
    {
        name = null;
        videoCodec = new VideoCodecConfig();
        audioCodec = new AudioCodecConfig();
        imageBuffer = new ImageBufferConfig();
        unsupportedRenderers = new Vector<RendererInfo>();
        circularBufferSize = 2;
        targetFrameTime = 0.02666666667D;
        isTestConfig = false;
        disableDevice = false;
    }

    /**
     * Writes the derived strides and offsets back into imageBuffer when a padding rule applies, so
     * calling it again recomputes them from the current dimensions.
     */
    public ConfigSection build()
    {
        // Any positive rule starts the derivation; a zero or negative rule leaves the strides and
        // offsets exactly as configured.
        if(imageBuffer.paddingRule > 0)
        {
            // Without dimensions nothing can be derived, so the rule is skipped with a warning and
            // the existing buffer values pass through unchanged.
            if(videoCodec.dimensions == null)
            {
                NorratiaLogger.warn("You must include dimensions when using a codec padding rule! Ignoring padding rule.");
            } else
            {
                // The sum is nonzero when either side is odd; the warning does not stop the
                // derivation.
                if(videoCodec.dimensions.height % 2 + videoCodec.dimensions.width % 2 > 0)
                    NorratiaLogger.warn((new StringBuilder("Video dimensions should be even! Current dimensions: ")).append(videoCodec.dimensions.width).append("x").append(videoCodec.dimensions.height).toString());
                int shortSide;
                int longSide;
                // Working with shortSide and longSide makes the math the same whichever field
                // holds the larger value; a square frame gives both sides the same value.
                if(videoCodec.dimensions.height < videoCodec.dimensions.width)
                    shortSide = videoCodec.dimensions.height;
                else
                    shortSide = videoCodec.dimensions.width;
                if(videoCodec.dimensions.height > videoCodec.dimensions.width)
                    longSide = videoCodec.dimensions.height;
                else
                    longSide = videoCodec.dimensions.width;
                // Padding rule bits: 4 rounds strides up to 16, 1 rounds row counts up to 16, 2 aligns the luma plane size to 2048.
                int portraitStride = shortSide;
                // Adding 15 and clearing the low four bits rounds up to a multiple of 16; for
                // example, 540 becomes 544 and 720 stays 720.
                if((imageBuffer.paddingRule & 4) > 0)
                    portraitStride = shortSide + 15 & 0xfffffff0;
                imageBuffer.strideYPortrait = portraitStride;
                imageBuffer.strideUvPortrait = portraitStride;
                // The planar U and V strides take half the luma stride, while the interleaved UV
                // stride keeps the full luma stride.
                imageBuffer.strideUPortrait = portraitStride / 2;
                imageBuffer.strideVPortrait = portraitStride / 2;
                int portraitRows = longSide;
                if((imageBuffer.paddingRule & 1) > 0)
                    portraitRows = longSide + 15 & 0xfffffff0;
                // A portrait frame has shortSide columns and longSide rows.
                int portraitPlaneSize = imageBuffer.strideYPortrait * portraitRows;
                if((imageBuffer.paddingRule & 2) > 0)
                    portraitPlaneSize = (portraitPlaneSize + 2047) & 0xfffff800;
                // The chroma offset is the gap between the padded plane and the tight luma size.
                // For 540x960 with rule 7: stride 544, rows 960, plane 522240 (already a multiple
                // of 2048), so the offset is 522240 - 518400 = 3840.
                imageBuffer.chromaOffsetPortrait = portraitPlaneSize - shortSide * longSide;
                // For the same 540x960 rule-7 case: 960 * 272 / 2 - 270 * 960 / 2 = 130560 -
                // 129600 = 960.
                imageBuffer.planarOffsetPortrait = (portraitRows * imageBuffer.strideUPortrait) / 2 - (shortSide / 2 * longSide) / 2;
                // Landscape repeats the same steps with the sides swapped: longSide columns and
                // shortSide rows.
                int landscapeStride = longSide;
                if((imageBuffer.paddingRule & 4) > 0)
                    landscapeStride = longSide + 15 & 0xfffffff0;
                imageBuffer.strideYLandscape = landscapeStride;
                imageBuffer.strideUvLandscape = landscapeStride;
                imageBuffer.strideULandscape = landscapeStride / 2;
                imageBuffer.strideVLandscape = landscapeStride / 2;
                int landscapeRows = shortSide;
                if((imageBuffer.paddingRule & 1) > 0)
                    landscapeRows = shortSide + 15 & 0xfffffff0;
                int landscapePlaneSize = imageBuffer.strideYLandscape * landscapeRows;
                if((imageBuffer.paddingRule & 2) > 0)
                    landscapePlaneSize = (landscapePlaneSize + 2047) & 0xfffff800;
                // Both orientations subtract the same tight size, shortSide * longSide, so only
                // the padding differs; for 540x960 with rule 7 the landscape rows round to 544,
                // giving offsets of 3840 and 960 again.
                imageBuffer.chromaOffsetLandscape = landscapePlaneSize - shortSide * longSide;
                imageBuffer.planarOffsetLandscape = (landscapeRows * imageBuffer.strideULandscape) / 2 - (shortSide * (longSide / 2)) / 2;
            }
        }
        ConfigSection configsection = new ConfigSection();
        // This assigns the same Dimensions object that videoCodec holds, so a later change to one
        // is seen through the other.
        configsection.videoDimensions = videoCodec.dimensions;
        configsection.audioCodecName = audioCodec.name;
        configsection.videoCodecName = videoCodec.name;
        configsection.videoMime = videoCodec.mime;
        configsection.videoColorFormat = videoCodec.colorFormat;
        configsection.name = name;
        configsection.videoLevel = videoCodec.level;
        configsection.videoHighProfile = videoCodec.highProfile;
        configsection.videoSurfaceInput = videoCodec.surfaceInput;
        configsection.audioEnabled = audioCodec.enabled;
        configsection.videoSwapUv = imageBuffer.swapUv;
        configsection.videoChromaOffsetPortrait = imageBuffer.chromaOffsetPortrait;
        configsection.videoChromaOffsetLandscape = imageBuffer.chromaOffsetLandscape;
        configsection.videoPlanarOffsetPortrait = imageBuffer.planarOffsetPortrait;
        configsection.videoPlanarOffsetLandscape = imageBuffer.planarOffsetLandscape;
        configsection.videoStrideYPortrait = imageBuffer.strideYPortrait;
        configsection.videoStrideUvPortrait = imageBuffer.strideUvPortrait;
        configsection.videoStrideUPortrait = imageBuffer.strideUPortrait;
        configsection.videoStrideVPortrait = imageBuffer.strideVPortrait;
        configsection.videoStrideYLandscape = imageBuffer.strideYLandscape;
        configsection.videoStrideUvLandscape = imageBuffer.strideUvLandscape;
        configsection.videoStrideULandscape = imageBuffer.strideULandscape;
        configsection.videoStrideVLandscape = imageBuffer.strideVLandscape;
        configsection.createAudioCodecByName = audioCodec.createByName;
        configsection.createVideoCodecByName = videoCodec.createByName;
        configsection.useHw2d = imageBuffer.useHw2d;
        configsection.isTestConfig = isTestConfig;
        configsection.disableDevice = disableDevice;
        // Sized from the list at build time; an empty list yields a zero-length array, not null.
        configsection.unsupportedRenderer = new DeviceKey[unsupportedRenderers.size()];
        for(int index = 0; index < unsupportedRenderers.size(); index++)
        {
            RendererInfo rendererinfo = unsupportedRenderers.get(index);
            // DeviceKey takes renderer, vendor, version, the reverse of setGlInfo's
            // parameter order.
            DeviceKey devicekey = new DeviceKey(rendererinfo.renderer, rendererinfo.vendor, rendererinfo.version);
            configsection.unsupportedRenderer[index] = devicekey;
        }

        return configsection;
    }

    public EncoderConfig setColorFormat(int i)
    {
        videoCodec.colorFormat = i;
        return this;
    }

    /**
     * Stores a copy, so later changes to the caller's object do not affect this config.
     */
    public EncoderConfig setSize(Dimensions other)
    {
        videoCodec.dimensions = new Dimensions(other.width, other.height);
        return this;
    }

    public EncoderConfig setName(String s)
    {
        name = s;
        return this;
    }

    /**
     * Each call appends one renderer to the unsupported list; duplicate entries are kept.
     */
    public EncoderConfig setGlInfo(String version, String vendor, String renderer)
    {
        RendererInfo rendererinfo = new RendererInfo();
        rendererinfo.renderer = renderer;
        rendererinfo.vendor = vendor;
        rendererinfo.version = version;
        unsupportedRenderers.add(rendererinfo);
        return this;
    }

    public EncoderConfig setColorSwap(boolean flag)
    {
        imageBuffer.swapUv = flag;
        return this;
    }

    /**
     * Takes effect only inside build(), and only if dimensions are set by then.
     */
    public EncoderConfig setPaddingRule(int i)
    {
        imageBuffer.paddingRule = i;
        return this;
    }

    public EncoderConfig setAudioEncoder(String s)
    {
        audioCodec.name = s;
        return this;
    }

    public EncoderConfig setAudioCreateByName(boolean flag)
    {
        audioCodec.createByName = flag;
        return this;
    }

    public EncoderConfig setVideoEncoder(String s)
    {
        videoCodec.name = s;
        return this;
    }

    public EncoderConfig setVideoCreateByName(boolean flag)
    {
        videoCodec.createByName = flag;
        return this;
    }

    public EncoderConfig setMimeType(String s)
    {
        videoCodec.mime = s;
        return this;
    }

    public EncoderConfig setLevel(int i)
    {
        videoCodec.level = i;
        return this;
    }

    public EncoderConfig setHighProfile(boolean flag)
    {
        videoCodec.highProfile = flag;
        return this;
    }

    public EncoderConfig setSurfaceInput(boolean flag)
    {
        videoCodec.surfaceInput = flag;
        return this;
    }

    public EncoderConfig setAudioEnabled(boolean flag)
    {
        audioCodec.enabled = flag;
        return this;
    }

    public EncoderConfig setUseHw2d(boolean flag)
    {
        imageBuffer.useHw2d = flag;
        return this;
    }
}
