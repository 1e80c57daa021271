/*
 * Draws the image view's content through a clip path that rounds every corner by 4 dp; the path is
 * rebuilt on each draw from the view's current size.
 */
package com.norratia.android.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.util.media.MediaUtils;

/** An image view whose picture is clipped to a rectangle with rounded corners. */
public class RoundedImageView extends ImageView {
    /**
     * Reused across draws and reset each time, so no path is allocated per frame.
     */
    private final Path clip = new Path();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = MediaUtils.dpToPixels(4, getContext());
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        // Saving before the clip and restoring after it keeps the clip from reaching anything
        // drawn later on this canvas.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
