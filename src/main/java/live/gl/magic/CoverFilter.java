/*
 * Draws a cover bitmap from DYLiveCore over the base filter's output, as a second alpha-blended
 * quad drawn in onDrawArraysAfter. allocateBuffers picks which bitmap to request from the buffer's
 * orientation, deletes any old texture and loads the new one, so switching between portrait and
 * landscape swaps the image. loadCoverBitmap creates the texture lazily and releaseTexture frees
 * it, with -1 marking that none is loaded.
 */
package live.gl.magic;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import live.DYLiveCore;

public class CoverFilter extends BeautyBlurFilter {

    private static final String TAG = "ZC_" +  "MagicCoverFilter";

    private float bitmapWidth;

    private float bitmapHeight;

    /**
     * False for portrait buffers (width < height) and true otherwise, square ones included; it is
     * passed to getShaderBitmap.
     */
    protected boolean flipVertical = false;

    private int textureId = -1;

    protected FloatBuffer textureCoordBuffer;

    public CoverFilter() {
        // A direct buffer in native byte order, which glVertexAttribPointer can read; Float.SIZE /
        // 8 gives 4 bytes per float.
        textureCoordBuffer = ByteBuffer
                .allocateDirect(TextureCoordUtils.TEXTURE_COORDS.length * Float.SIZE / 8)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();

        final float[] textureCoordinates = TextureCoordUtils.getRotation(RotationMode.NORMAL, false, false);
        textureCoordBuffer.put(textureCoordinates).position(0);
    }

    private void loadCoverBitmap() {
        if (textureId == -1) {
            Bitmap bitmap = DYLiveCore.getInstance().getShaderBitmap(flipVertical);
            bitmapWidth = bitmap.getWidth();
            bitmapHeight = bitmap.getHeight();
            textureId = GlProgramUtils.loadTexture(bitmap, -1);
        }
    }

    /**
     * Draws a four-vertex strip using the inherited vertexBuffer for positions and this class's
     * own texture coordinates. The texture's alpha is blended over what is already drawn.
     * Afterwards it disables blending and both attribute arrays, so the next draw does not inherit
     * that state.
     */
    public void drawCover() {
        loadCoverBitmap();
        if (textureId != -1) {
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            // Both buffers are rewound first, because glVertexAttribPointer reads from the
            // buffer's current position.
            vertexBuffer.position(0);
            GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
            GLES20.glEnableVertexAttribArray(positionLoc);
            textureCoordBuffer.position(0);
            GLES20.glVertexAttribPointer(textureCoordLoc, 2, GLES20.GL_FLOAT, false, 0, textureCoordBuffer);
            GLES20.glEnableVertexAttribArray(textureCoordLoc);
            if (textureId != -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(textureTarget, textureId);
                GLES20.glUniform1i(inputTextureLoc, 0);
            }
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GLES20.glDisableVertexAttribArray(positionLoc);
            GLES20.glDisableVertexAttribArray(textureCoordLoc);
            GLES20.glDisable(GLES20.GL_BLEND);
        }
    }

    @Override
    protected void onDrawArraysAfter() {
        super.onDrawArraysAfter();
        // Runs after the base draw, so the cover ends up on top of it.
        drawCover();
    }

    @Override
    protected void destroy() {
        super.destroy();
        releaseTexture();
    }

    public void releaseTexture() {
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
        if(width < height){
            flipVertical = false;
        }else{
            flipVertical = true;
        }
        // The old texture is released first, because loadCoverBitmap only loads while textureId is
        // -1. Without this step, the bitmap for the previous orientation would stay in use.
        releaseTexture();
        loadCoverBitmap();
    }

}
