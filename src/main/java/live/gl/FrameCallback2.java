/*
 * Interface a GL renderer calls back: sizes first, then its EGL context when recording starts or
 * resumes, then the texture id and one drawFrame per frame. isRecording is the query the renderer
 * can check before these recording calls.
 */
package live.gl;

import android.graphics.SurfaceTexture;
import android.opengl.EGLContext;

/**
 * What a GL renderer tells the recorder drawing from its camera texture: the preview and surface
 * sizes, the texture to read, each frame, and when recording starts or resumes in the renderer's
 * EGL context (to share it).
 */
public interface FrameCallback2 {

    void setPreviewSize(int width, int height, boolean frontCamera);

    void setSurfaceSize(int width, int height);

    boolean isRecording();

    void onStartRecording(EGLContext context);

    void onResumeRecording(EGLContext context);

    void setTextureId(int textureId);

    void drawFrame(SurfaceTexture surfaceTexture);
}
