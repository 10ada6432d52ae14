/*
 * Prepares two texture names on units 3 and 4 and a 256-byte staging array in the filter's package
 * fields, then sets needsUpdate.
 */
package live.gl.magic;

import android.opengl.GLES20;

/**
 * Runs once on the GL thread after MagicBeautyFilter has its program: creates the curve lookup
 * texture (256 x 1 luminance) and the skin texture, and the staging row for the curve, and marks
 * the curve of the current beauty level for upload at the next draw.
 */
class InitCallback implements Runnable {

    final MagicBeautyFilter filter;

    InitCallback(MagicBeautyFilter filter) {
        this.filter = filter;
    }

    @Override
    public void run() {
        // -1 means not yet generated, so running again after a re-init reuses the same names.
        if (filter.curveTextureId[0] == -1) {
            GLES20.glGenTextures(1, filter.curveTextureId, 0);
        }
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, filter.curveTextureId[0]);
        GlProgramUtils.setLinearClamp(GLES20.GL_TEXTURE_2D);
        if (filter.skinTextureId[0] == -1) {
            GLES20.glGenTextures(1, filter.skinTextureId, 0);
        }
        GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, filter.skinTextureId[0]);
        GlProgramUtils.setLinearClamp(GLES20.GL_TEXTURE_2D);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        // Unit 0 is restored because the base draw binds its input texture on whichever unit is
        // active.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // One byte per curve entry, 256 entries in all; a missing or shorter array is replaced,
        // and an existing one is kept.
        if (filter.curveBuffer == null || filter.curveBuffer.length < 256) {
            filter.curveBuffer = new byte[256];
        }
        filter.needsUpdate = true;
    }
}
