/*
 * Posted to the GL thread to upload a bitmap into the renderer's single image texture.
 */
package live.gl.magic;

import android.graphics.Bitmap;

/**
 * Runs on the GL thread: loads the bitmap into the renderer's texture (a new one the first time),
 * tells the renderer, and recycles the bitmap when asked.
 */
class BitmapLoadTask implements Runnable {

    final MagicRenderer renderer;
    private final Bitmap bitmap;
    private final boolean recycle;

    BitmapLoadTask(MagicRenderer renderer, Bitmap bitmap, boolean recycle) {
        this.renderer = renderer;
        this.bitmap = bitmap;
        this.recycle = recycle;
    }

    @Override
    public void run() {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        // The first upload passes -1 and gets a new texture; later uploads reuse it through
        // texSubImage2D, so their bitmap must not be larger than the first.
        renderer.textureId = GlProgramUtils.loadTexture(bitmap, renderer.textureId);
        renderer.onBitmapLoaded(bitmap);
        // Recycled only after the upload and onBitmapLoaded, since both still read the bitmap.
        if (recycle) {
            bitmap.recycle();
        }
    }
}
