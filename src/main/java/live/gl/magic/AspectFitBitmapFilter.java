/*
 * Draws an overlay bitmap from DYLiveCore as a texture, scaled so it fits inside the output buffer
 * without being stretched. The texture is created on the first draw, and the buffer size comes
 * from allocateBuffers. fitAspectRatio runs at both points, because either size may be known
 * first. It passes the shrunken quad to the base filter through setVertexCoords. destroy deletes
 * the texture and sets textureId back to -1, so the next draw loads it again.
 */
package live.gl.magic;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Log;

import live.DYLiveCore;

public class AspectFitBitmapFilter extends BeautyBlurFilter {

    private static final String TAG = DYLiveCore.class.getSimpleName();

    private float bitmapWidth;
    private float bitmapHeight;
    /**
     * -1 means no texture is loaded; loadBitmapTexture, bindBitmapTexture and destroy all test for
     * it.
     */
    private int textureId = -1;
    /**
     * Holds the quad last computed by fitAspectRatio, and starts as the full-screen quad.
     */
    private float[] vertexCoords = TextureCoordUtils.VERTEX_COORDS;

    public AspectFitBitmapFilter() {
        // Normal rotation with no flips, so the bitmap is sampled upright.
        float[] textureCoordinates = TextureCoordUtils.getRotation(RotationMode.NORMAL, false, false);
        setTextureCoords(textureCoordinates);
    }

    /**
     * The texture loads lazily, only once, while textureId is -1. The bitmap size recorded here
     * feeds into fitAspectRatio.
     */
    private void loadBitmapTexture() {
        if (textureId == -1) {
            Bitmap bitmap = DYLiveCore.getInstance().getOverlayBitmap();
            bitmapWidth = bitmap.getWidth();
            bitmapHeight = bitmap.getHeight();
            textureId = GlProgramUtils.loadTexture(bitmap, -1);
            fitAspectRatio();
        }
    }

    /**
     * Loads the texture if needed, binds it to texture unit 0 and points the inputTextureLoc
     * sampler at that unit. It runs on each draw, from onDrawArraysPre after the base class's own
     * step.
     */
    public void bindBitmapTexture() {
        loadBitmapTexture();
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(textureTarget, textureId);
            GLES20.glUniform1i(inputTextureLoc, 0);
        }
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        bindBitmapTexture();
    }

    @Override
    protected void onDrawArraysAfter() {
        super.onDrawArraysAfter();
    }

    @Override
    protected void destroy() {
        super.destroy();
        if (textureId != -1) {
            int[] textures = new int[1];
            textures[0] = textureId;
            GLES20.glDeleteTextures(1, textures, 0);
            textureId = -1;
        }
    }

    @Override
    public void allocateBuffers(int width, int height) {
        super.allocateBuffers(width, height);
        // The buffer size has changed, so the quad is fitted again. If the bitmap is not loaded
        // yet, fitAspectRatio returns early, and loadBitmapTexture fits it later.
        fitAspectRatio();
    }

    /**
     * Shrinks the full-screen quad along one axis so that the quad has the bitmap's aspect ratio
     * inside the buffer. A positive dAspectRatio means the bitmap is wider than the buffer, so the
     * width is kept and the height is cut; otherwise the height is kept and the width is cut.
     * Example: a 720x1280 buffer and a 1080x1080 bitmap give 1.0/0.5625 - 1 ≈ 0.78 > 0. The height
     * becomes 720, heightRatio becomes 0.5625, and the quad covers the full width but only y from
     * -0.5625 to 0.5625.
     */
    private void fitAspectRatio() {
        float[] coords = new float[]{
                -1f, -1f,
                1f, -1f,
                -1f, 1f,
                1f, 1f
        };

        float initialWidth = bufferWidth;
        float initialHeight = bufferHeight;
        // If no bitmap has been loaded yet, bitmapWidth and bitmapHeight are still 0. The fit is
        // skipped here and done again once the bitmap is loaded.
        if (bitmapWidth == 0 || bitmapHeight == 0) {
            return;
        }
        double incomingAspectRatio = (double) bitmapWidth / bitmapHeight;
        double viewAspectRatio = ((double) initialWidth / initialHeight);

        double dAspectRatio = incomingAspectRatio / viewAspectRatio - 1.0;
        if (dAspectRatio > 0) {
            initialHeight = (float) (initialWidth / incomingAspectRatio);
        } else {
            initialWidth = (float) (initialHeight * incomingAspectRatio);
        }

        Log.i(TAG, "mWidth:" + bufferWidth + ",mHeight:,"
                + bufferHeight + ",mIncomingWidth:" + bitmapWidth + ",mIncomingHeight:" + bitmapHeight);
        // Guards the divisions below: zero sizes leave vertexCoords and the uploaded quad as they
        // were.
        if (initialHeight == 0 || initialWidth == 0 || bufferWidth == 0 || bufferHeight == 0) {
            return;
        }

        float widthRatio = initialWidth / bufferWidth;
        float heightRatio = initialHeight / bufferHeight;

        // Each vertex is an (x, y) pair, so even indices scale by widthRatio and odd ones by
        // heightRatio. Every corner starts at ±1, so the scaled quad stays centred.
        coords[0] *= widthRatio;
        coords[1] *= heightRatio;

        coords[2] *= widthRatio;
        coords[3] *= heightRatio;

        coords[4] *= widthRatio;
        coords[5] *= heightRatio;

        coords[6] *= widthRatio;
        coords[7] *= heightRatio;

        vertexCoords = coords;

        Log.i(TAG, "initialWidth:" + initialWidth + ",initialHeight:" + initialHeight + "," + widthRatio + "," + heightRatio);
        Log.i(TAG, "," + coords[0] + "," + coords[1] + "," + coords[2] + "," + coords[3] + "," + coords[4] + "," + coords[5] + "," + coords[6] + "," + coords[7]);
        uploadVertexCoords();
    }

    private void uploadVertexCoords() {
        setVertexCoords(vertexCoords);
    }
}
