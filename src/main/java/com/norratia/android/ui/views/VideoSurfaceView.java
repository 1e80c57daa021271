/*
 * Measures the surface to the largest box of the video's aspect ratio that fits its space, using
 * the same math as VideoTextureView.fit. setVideoSize also pins the surface buffer to the video's
 * pixels, and reset makes both the layout and the buffer follow the view again.
 */
package com.norratia.android.ui.views;

import android.content.Context;
import android.view.SurfaceView;

/** A surface for the player that keeps the video's aspect ratio inside the space it is given. */
public class VideoSurfaceView extends SurfaceView {
    private int videoWidth;
    private int videoHeight;

    public VideoSurfaceView(Context context) {
        super(context);
    }

    /** Forgets the last video's size, so the surface fills its space until the next one is known. */
    public void reset() {
        setVideoSize(0, 0);
    }

    /** Shows the surface before the player draws into it. */
    public void prepare() {
        setVisibility(VISIBLE);
    }

    /**
     * A positive width and height pin the buffer. A zero or negative dimension lets the buffer
     * follow the layout and makes fit return the whole space. requestLayout makes onMeasure run
     * again with the stored ratio.
     */
    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        if (width > 0 && height > 0) {
            getHolder().setFixedSize(width, height);
        } else {
            getHolder().setSizeFromLayout();
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] size = VideoTextureView.fit(widthMeasureSpec, heightMeasureSpec, videoWidth, videoHeight);
        setMeasuredDimension(size[0], size[1]);
    }
}
