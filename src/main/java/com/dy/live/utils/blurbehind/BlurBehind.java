/*
 * Builds a blurred, tinted window background from a capture of an activity. execute draws the
 * decor view into a bitmap one eighth of its size, runs two box-blur passes over it and stores the
 * result. setBackground layers that picture, at the chosen alpha, under a ColorDrawable of the
 * filter colour and sets the result on the window. withAlpha and withFilterColor change the shared
 * singleton, so they affect every later call until they are changed again.
 */
package com.dy.live.utils.blurbehind;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

/**
 * A blurred, tinted picture of the screen as a window background. execute captures the activity's
 * current content (scaled down and box-blurred) and sets it; setBackground sets the picture
 * captured last. Either way the blur is drawn with the chosen alpha under the filter colour.
 */
public class BlurBehind {
    private static BlurBehind instance;

    /** The capture is scaled down by this factor before blurring. */
    private static final int SCALE = 8;
    /**
     * Blur radius in pixels of the small bitmap, so each pass averages up to 2 * 4 + 1 = 9 pixels,
     * about 72 screen pixels at scale 8.
     */
    private static final int RADIUS = 4;

    private int alpha = 255;
    /**
     * The colour int 0 is fully transparent, so by default the tint layer draws nothing over the
     * picture.
     */
    private int filterColor = 0;
    /**
     * The last blurred capture, which setBackground reuses until a call with keepPicture false
     * drops it.
     */
    private Bitmap blurred;

    public static synchronized BlurBehind getInstance() {
        if (instance == null) {
            instance = new BlurBehind();
        }
        return instance;
    }

    /** Alpha (0-255) of the blurred picture. */
    public BlurBehind withAlpha(int alpha) {
        this.alpha = Math.max(0, Math.min(255, alpha));
        return this;
    }

    /** The colour drawn over the blurred picture. */
    public BlurBehind withFilterColor(int color) {
        this.filterColor = color;
        return this;
    }

    /** Captures and blurs the activity's content, then sets it as its background. */
    public void execute(Activity activity, boolean keepPicture) {
        View decor = activity.getWindow().getDecorView();
        // Before the first layout the decor view has no size; then no capture is made, and the
        // previous picture (if any) is used.
        if (decor.getWidth() > 0 && decor.getHeight() > 0) {
            // For example, a 1080 x 1920 decor view gives a 135 x 240 bitmap. Math.max keeps each
            // side at least one pixel for views smaller than eight pixels.
            Bitmap small = Bitmap.createBitmap(Math.max(1, decor.getWidth() / SCALE),
                    Math.max(1, decor.getHeight() / SCALE), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(small);
            // Scaling the canvas makes the whole view draw into the small bitmap rather than only
            // its top-left part.
            canvas.scale(1f / SCALE, 1f / SCALE);
            decor.draw(canvas);
            blurred = boxBlur(small, RADIUS);
        }
        setBackground(activity, keepPicture);
    }

    /** Sets the last blurred picture (or only the filter colour) as the window background. */
    public void setBackground(Activity activity, boolean keepPicture) {
        Drawable tint = new ColorDrawable(filterColor);
        Drawable background;
        if (blurred != null) {
            BitmapDrawable picture = new BitmapDrawable(activity.getResources(), blurred);
            picture.setAlpha(alpha);
            // The tint comes second, so it is drawn above the picture.
            background = new LayerDrawable(new Drawable[]{picture, tint});
        } else {
            background = tint;
        }
        activity.getWindow().setBackgroundDrawable(background);
        if (!keepPicture) {
            // Drops only this reference; the drawable already set on the window still uses the
            // bitmap.
            blurred = null;
        }
    }

    /** A horizontal and a vertical running-average pass of the given radius. */
    private static Bitmap boxBlur(Bitmap source, int radius) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] temp = new int[w * h];
        // The second pass reads the first pass's output and writes back into pixels, so the result
        // is blurred in both directions.
        blurPass(pixels, temp, w, h, radius, true);
        blurPass(temp, pixels, w, h, radius, false);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    private static void blurPass(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is cut at the edges instead of padded. At i = 0 with radius 4 it
                // covers indices 0 to 4, five pixels, and n counts them so the average stays
                // correct.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int p = horizontal ? in[line * w + k] : in[k * w + line];
                    // The unsigned shift keeps alpha in the 0-255 range; a signed shift would turn
                    // alpha values above 127 negative.
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                // Each channel's average is at most 255, so the four shifted fields never overlap.
                int value = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
                if (horizontal) {
                    out[line * w + i] = value;
                } else {
                    out[i * w + line] = value;
                }
            }
        }
    }
}
