/*
 * Holds one bitmap together with the source and destination rectangles that a canvas drawBitmap
 * call needs; the seek bar draws each entry by scaling srcRect of the bitmap into destRect.
 */
package com.dy.vod.cutter;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

public class VBitmapInfo {
    private RectF destRect;
    private Bitmap bitmap;
    private Rect srcRect;

    public VBitmapInfo(RectF mRectF, Bitmap bitmap) {
        this.destRect = mRectF;
        this.bitmap = bitmap;
        if (bitmap != null) {
            // The source defaults to the whole bitmap; with a null bitmap, srcRect stays null
            // until setSrcRect is called.
            srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
    }

    public RectF getDestRect() {
        return destRect;
    }

    public void setDestRect(RectF destRect) {
        this.destRect = destRect;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Rect getSrcRect() {
        return srcRect;
    }

    public void setSrcRect(Rect srcRect) {
        this.srcRect = srcRect;
    }

    @Override
    public String toString() {
        return "" + destRect.toString();
    }
}
