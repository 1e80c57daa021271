/*
 * Measures a TextureView to the video's aspect ratio within its space, like VideoSurfaceView.
 * setVideoSize stores the size and asks for a new layout, and the static fit method does the math
 * for both views.
 */
package com.norratia.android.ui.views;

import android.content.Context;
import android.view.TextureView;

/** A texture for the replay player that keeps the video's aspect ratio inside the space it is given. */
public class VideoTextureView extends TextureView {
    private int videoWidth;
    private int videoHeight;

    public VideoTextureView(Context context) {
        super(context);
    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] size = fit(widthMeasureSpec, heightMeasureSpec, videoWidth, videoHeight);
        setMeasuredDimension(size[0], size[1]);
    }

    /** The largest size of the video's ratio within the given space (the whole space while unknown). */
    static int[] fit(int widthSpec, int heightSpec, int videoWidth, int videoHeight) {
        // getDefaultSize takes the spec's size for AT_MOST and EXACTLY, and takes the video's own
        // size only when the spec is UNSPECIFIED.
        int width = getDefaultSize(videoWidth, widthSpec);
        int height = getDefaultSize(videoHeight, heightSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            // Cross-multiplying in long compares the two ratios without a division and without int
            // overflow, and the side that is too long for the ratio is shrunk. Example: a
            // 1920x1080 video in 1000x1000 gives 1920000 > 1080000, so height becomes
            // 1000*1080/1920 = 562, with the remainder dropped.
            if ((long) videoWidth * height > (long) width * videoHeight) {
                height = (int) ((long) width * videoHeight / videoWidth);
            } else {
                width = (int) ((long) height * videoWidth / videoHeight);
            }
        }
        return new int[] {width, height};
    }
}
