/*
 * Interface for the consumer of rendered frames. The caller shares its EGL context through
 * setSharedContext before start, or through updateSharedContext while running (isRunning tells
 * which applies). It then sets the texture and reports each frame with its timestamp and texture
 * transform.
 */
package live.gl;

import android.graphics.SurfaceTexture;
import android.opengl.EGLContext;

/**
 * Where the camera renderer sends its finished frames (the video encoder's GL input): it shares
 * the renderer's EGL context, reads the given texture, and is told of each frame with its
 * timestamp and texture transform.
 */
public interface OutputSink {

    boolean isRunning();

    /** Shares the context with an input that is already running. */
    void updateSharedContext(EGLContext context);

    /** Shares the context before the input starts. */
    void setSharedContext(EGLContext context);

    void setTextureId(int textureId);

    void frameAvailable(SurfaceTexture surfaceTexture, long timestamp, float[] transform);
}
