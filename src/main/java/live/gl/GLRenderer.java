/*
 * Renders camera frames from an external texture through a blur filter on the GL thread and drives
 * a recording callback. onSurfaceCreated builds the texture and its SurfaceTexture and posts them
 * to the camera handler. setCameraPreviewSize records the camera frame size, which onDrawFrame
 * applies to the drawer before it draws. Each onDrawFrame latches the newest frame and advances an
 * idle, recording or paused state that starts or resumes the callback's recording with the current
 * EGL context. It then hands the texture to the callback and, once a frame size is known, draws
 * through the filter.
 */
package live.gl;

import android.annotation.SuppressLint;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import live.Constant;
import live.gl.magic.ExternalBlurFilter;

/**
 * A Renderer that manages a SurfaceTexture.
 */
@SuppressLint("NewApi")
public class GLRenderer implements GLSurfaceView.Renderer {
    private static final boolean DEBUG = false;
    private static final String TAG = "ZC_JAVA_GLRenderer";
    private SurfaceTexture surfaceTexture;
    private final float[] transformMatrix = new float[16];
    private Handler mainHandler = new Handler();
    private static final int STATE_IDLE = 0;
    private static final int STATE_RECORDING = 1;
    private static final int STATE_PAUSED = 2;
    /**
     * -1 until onSurfaceCreated sets a real state; onDrawFrame throws on any other value, so it
     * relies on the surface being created first.
     */
    private int state;
    private int frameCounter;
    private int textureId;
    private PreviewHandler cameraHandler;
    private FrameCallback2 callback;
    private boolean isFrontCamera;
    private boolean sizeChanged;
    /**
     * -1 means no camera frame size yet; onDrawFrame skips filtering until setCameraPreviewSize
     * supplies a positive size.
     */
    private int incomingWidth;
    private int incomingHeight;
    private EglSurface glHelper;
    private ExternalBlurFilter filter;
    /**
     * The wanted recording state; onDrawFrame moves state toward it on each frame.
     */
    private boolean recording = true;
    /**
     * Creates a new Renderer, using manual SurfaceTexture management.
     */
    public GLRenderer( PreviewHandler handler,FrameCallback2 callback2) {

        this.cameraHandler = handler;
        this. callback =callback2;
        this.textureId = -1;
        state = -1;
        this.recording = false;
        this.frameCounter = -1;
        sizeChanged = false;
        incomingWidth=incomingHeight=-1;
        this.filter = new ExternalBlurFilter();

    }

    /**
     * Releases the SurfaceTexture and EGL helper and forgets the frame size, so filtering is
     * skipped until a new size arrives.
     */
    public void release() {
        if (surfaceTexture != null) {
            if (Constant.DEBUG_MODE) {
                Log.d(TAG, "renderer pausing -- releasing SurfaceTexture");
            }
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (this.glHelper != null) {
            this.glHelper.release(false);
            this.glHelper = null;
        }
        incomingWidth=incomingHeight=-1;

    }

    public void setRecordingState(boolean recording) {
        if (Constant.DEBUG_MODE) {
            Log.d(TAG, "changeRecordingState: was " + this.recording + " now " + recording);
        }
        this.recording = recording;
    }

    /**
     * Stores the size and flags it, so the drawer's texture size is updated inside the next
     * onDrawFrame; the filter, the callback and the mirroring are updated at once. Front facing is
     * decided by comparing the camera id with CAMERA_FACING_FRONT.
     */
    public void setCameraPreviewSize(int width, int height,int cameraID) {
        if (Constant.DEBUG_MODE)
            Log.i(TAG, "setCameraPreviewSize width:" + width + ",height:" + height);
        this.incomingWidth = width;
        this.incomingHeight = height;
        this.sizeChanged = true;
        this.isFrontCamera = cameraID == Camera.CameraInfo.CAMERA_FACING_FRONT;
        filter.onDisplaySizeChanged(this.incomingWidth,this.incomingHeight);
        if (this.callback != null)
            callback.setPreviewSize(width, height, this.isFrontCamera);
        if (this.glHelper != null)
            this.glHelper.setMirror(this.isFrontCamera, false);
    }

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        if (Constant.DEBUG_MODE) {
            Log.d(TAG, "onSurfaceCreated");
        }
        GLES20.glDisable(GLES20.GL_DITHER);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glEnable(GLES20.GL_CULL_FACE);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);

        filter.init();
        // State starts as PAUSED if the callback is already recording, and as IDLE otherwise.
        // recording is then forced to true, so the first frame calls onResumeRecording or
        // onStartRecording respectively.
        recording = callback != null && callback.isRecording();
        this.state = recording ? STATE_PAUSED : STATE_IDLE;
        this.recording = true;
        glHelper = new EglSurface(new ExternalTexture(ProgramType.TEXTURE_EXT));
        glHelper.getDrawer().tag = "ZC_JAVA_GL_GLRenderer";
        textureId = glHelper.createTextureObject();
        glHelper.setMirror(this.isFrontCamera, false);
        // The SurfaceTexture receives camera frames into the texture just created. It is posted
        // before MSG_RESUME, so the view binds it before the surface is marked ready.
        surfaceTexture = new SurfaceTexture(textureId);
        // Pass the SurfaceTexture to the camera handler.
        cameraHandler.sendMessage(cameraHandler.obtainMessage(PreviewHandler.MSG_SET_TEXTURE, surfaceTexture));
        cameraHandler.sendMessage(cameraHandler.obtainMessage(PreviewHandler.MSG_RESUME, 0));
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        if (Constant.DEBUG_MODE)
            Log.i(TAG, "onSurfaceChanged " + width + "x" + height);
        // The viewport, the filter output and the drawer viewport all follow the new surface size.
        GLES20.glViewport(0, 0, width, height);
        filter.onOutputSizeChanged(width,height);
        if (this.glHelper != null) {
            this.glHelper.getDrawer().setViewportSize(width, height);
        }
        if (this.callback != null)
            callback.setSurfaceSize(width, height);
    }

    @Override
    public void onDrawFrame(GL10 unused) {
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        try {
            // Latches the newest camera frame into the external texture; a failure is only logged,
            // so the rest of the frame still runs.
            surfaceTexture.updateTexImage();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If the recording state is changing, take care of it here.

        if (this.recording) {
            // When recording is wanted, IDLE starts and PAUSED resumes with the current EGL
            // context, and both end in RECORDING.
            switch (state) {
                case STATE_IDLE:
                    if (Constant.DEBUG_MODE) {
                        Log.d(TAG, "START recording");
                    }
                    if (callback != null)
                        callback.onStartRecording(EGL14.eglGetCurrentContext());
                    state = STATE_RECORDING;
                    break;
                case STATE_RECORDING:
                    break;
                case STATE_PAUSED:
                    if (Constant.DEBUG_MODE) {
                        Log.d(TAG, "RESUME recording");
                    }
                    if (callback != null)
                        callback.onResumeRecording(EGL14.eglGetCurrentContext());
                    state = STATE_RECORDING;
                    break;
                default:
                    throw new RuntimeException("unknown status " + state);
            }
        } else {
            // When recording is not wanted, any active state returns to IDLE without calling the
            // callback.
            switch (state) {
                case STATE_RECORDING:
                case STATE_PAUSED:
                    if (Constant.DEBUG_MODE) {
                        Log.d(TAG, "STOP recording");
                    }
                    state = STATE_IDLE;
                    break;
                case STATE_IDLE:
                    break;
                default:
                    throw new RuntimeException("unknown status " + state);
            }
        }
        try {
            // The callback gets the texture and the SurfaceTexture on every frame, even before a
            // frame size is known.
            if (callback != null)
                callback.setTextureId(textureId);
            if (callback != null)
                callback.drawFrame(surfaceTexture);

            if (this.incomingWidth <= 0 || this.incomingHeight <= 0) {
                if (Constant.DEBUG_MODE) {
                    Log.i(TAG, "Drawing before incoming texture size set; skipping");
                }
            } else {
                // The texture size is pushed to the drawer here, on the GL thread, once per size
                // change.
                if (this.sizeChanged) {
                    if (Constant.DEBUG_MODE) {
                        Log.i(TAG, "mIncomingWidth:" + this.incomingWidth + ",mIncomingHeight:" + this.incomingHeight);
                    }
                    this.glHelper.getDrawer().setTextureSize(this.incomingWidth, this.incomingHeight);
                    this.sizeChanged = false;
                }
                // The SurfaceTexture's transform matrix maps texture coordinates for the latest
                // frame, and the filter draws the texture with it.
                surfaceTexture.getTransformMatrix(transformMatrix);
                filter.setTextureMatrix(transformMatrix); filter.drawFrame(textureId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void reset() {


    }
}
