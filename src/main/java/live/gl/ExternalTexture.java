/*
 * Owns one GL texture name for a camera or 2D source and records a texture size and a viewport
 * size that callers set and read back. createTextureObject generates the name and sets its
 * sampling, getTextureTarget picks the GL target from the ProgramType, and release deletes the
 * name. All GL calls need the GL thread's current EGL context.
 */
package live.gl;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

/**
 * A texture of the given kind and the sizes it is drawn with: creates the texture object the camera
 * draws into (external OES or 2D, linear filtering, clamped), keeps the texture and viewport
 * sizes, and deletes what it created on release. GL thread.
 */
public class ExternalTexture {

    public String tag = "ExternalTexture";

    private final ProgramType type;
    /**
     * -1 means no texture exists yet or it was already deleted; release checks it, so a second
     * release deletes nothing.
     */
    private int textureId = -1;
    private int textureWidth;
    private int textureHeight;
    private int viewportWidth;
    private int viewportHeight;

    public ExternalTexture(ProgramType type) {
        this.type = type;
    }

    public ProgramType getType() {
        return type;
    }

    public int getTextureTarget() {
        // TEXTURE_EXT maps to GL_TEXTURE_EXTERNAL_OES, and every other type maps to GL_TEXTURE_2D.
        return type == ProgramType.TEXTURE_EXT ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D;
    }

    public int createTextureObject() {
        int target = getTextureTarget();
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(target, textures[0]);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Leaves the target unbound, so later GL code on this unit does not sample this texture by
        // accident.
        GLES20.glBindTexture(target, 0);
        textureId = textures[0];
        return textureId;
    }

    public void setTextureSize(int width, int height) {
        textureWidth = width;
        textureHeight = height;
    }

    public void setViewportSize(int width, int height) {
        viewportWidth = width;
        viewportHeight = height;
    }

    public int getTextureWidth() {
        return textureWidth;
    }

    public int getTextureHeight() {
        return textureHeight;
    }

    public int getViewportWidth() {
        return viewportWidth;
    }

    public int getViewportHeight() {
        return viewportHeight;
    }

    public void release() {
        if (textureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = -1;
        }
    }
}
