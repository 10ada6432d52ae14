/*
 * Posted to the GL thread to free the renderer's image texture and its filter program.
 */
package live.gl.magic;

import android.opengl.GLES20;

/**
 * Runs on the GL thread: deletes the renderer's texture and releases its filter.
 */
class ReleaseFilterTask implements Runnable {

    final MagicRenderer renderer;

    ReleaseFilterTask(MagicRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        // Both are reset after being freed, so a second run of the task frees nothing.
        if (renderer.textureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{renderer.textureId}, 0);
            renderer.textureId = -1;
        }
        if (renderer.filter != null) {
            renderer.filter.destroy();
            renderer.filter = null;
        }
    }
}
