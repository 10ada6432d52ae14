/*
 * Per-frame camera pipeline. A SurfaceTexture on an external texture receives camera frames, and
 * FrameListener requests a render. onDrawFrame runs each frame through yuvFilter (blur pass in
 * beauty mode, plain pass otherwise), previewFilter and the optional chosen filter, then
 * outputFilter draws it to the view. The previous frame's texture goes through renderFrame, which
 * may apply extraFilter and beautyFilter and hands it to the OutputSink. onSurfaceCreated runs
 * first, then setupCamera queues CameraSetupTask to size buffers and call applyFilterParams. A
 * BackgroundFrameThread can resend outputTexture, sharing it and lastTimestamp with this thread.
 */
package live.gl.magic;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import live.Constant;
import live.DYLiveCore;
import live.blur.BlurJni;
import live.gl.GLCameraView;
import live.gl.OutputSink;
import live.gl.PreviewHandler;
import live.media.LiveUtils;

public class CameraRenderer extends MagicRenderer {
    static final String TAG;
    private static final boolean DEBUG;
    private SurfaceTexture surfaceTexture;
    GLCameraView cameraView;
    private OutputSink outputSink;
    /**
     * Last texture sent to the sink outside background mode; BackgroundFrameThread resends it.
     */
    int outputTexture;
    /**
     * When true, renderFrame stops updating outputTexture and renderBackgroundFrame is allowed to
     * send.
     */
    boolean backgroundActive;
    private boolean enableExtraPass;
    private boolean flipHorizontal;
    private boolean flipVertical;
    private boolean renderEnabled;
    /**
     * Texture produced by the previous onDrawFrame, -1 before the first frame.
     */
    private int lastTexture;
    private BackgroundFrameThread backgroundThread;
    private SurfaceTexture.OnFrameAvailableListener frameListener;
    private final ExternalBlurFilter yuvFilter;
    private final OutputFilter outputFilter;
    private final BeautyStage beautyFilter;
    private final PreviewFilter previewFilter;
    private AspectFitBitmapFilter extraFilter;
    private boolean contextBound;
    private PreviewHandler handler;
    /**
     * Timestamp of the latest camera frame; BackgroundFrameThread advances it while in background
     * mode.
     */
    long lastTimestamp;
    protected final FloatBuffer vertexBuffer2;
    /**
     * These four buffers are allocated by CameraSetupTask from the preview size and passed to
     * BlurJni.blur on each beauty-mode frame.
     */
    public byte[] yuvData;
    public byte[] smallYuvData;
    public byte[] thumbData;
    public int[] intBuffer;
    /**
     * Target video size; applyFilterParams copies it into outputWidth and outputHeight.
     */
    public int videoWidth;
    public int videoHeight;

    public CameraRenderer(final PreviewHandler handler, final GLCameraView cameraView, final OutputSink outputSink) {
        super(null, cameraView);
        this.enableExtraPass = false;
        this.flipHorizontal = true;
        this.flipVertical = false;
        this.renderEnabled = true;
        this.lastTexture = -1;
        this.frameListener = new FrameListener(this);
        this.handler = handler;
        this.cameraView = cameraView;
        this.outputSink = outputSink;
        this.yuvFilter = new ExternalBlurFilter();
        this.outputFilter = new OutputFilter();
        this.beautyFilter = new BeautyStage();
        this.previewFilter = new PreviewFilter();
        if (this.enableExtraPass) {
            this.extraFilter = new AspectFitBitmapFilter();
        }
        this.contextBound = false;
        (this.vertexBuffer2 = ByteBuffer.allocateDirect(TextureCoordUtils.TEXTURE_COORDS.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()).put(TextureCoordUtils.getRotation(RotationMode.NORMAL, true, true)).position(0);
    }

    @Override
    public void onSurfaceCreated(final GL10 gl10, final EGLConfig eglConfig) {
        if (CameraRenderer.DEBUG) {
            Log.i(CameraRenderer.TAG, "onSurfaceCreated");
        }
        // Disables dithering and face culling and enables depth testing (3024, 2884, 2929).
        GLES20.glDisable(3024);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glDisable(2884);
        GLES20.glEnable(2929);
        // Any background thread is stopped before the surface texture is rebuilt.
        this.stopBackgroundFrame();
        this.setupSurfaceTexture();
        GlHelper.initGl(gl10);
        // The filters are initialized here, after GlHelper.initGl, each time the surface is
        // created.
        this.yuvFilter.init();
        this.beautyFilter.init();
        this.outputFilter.init();
        this.previewFilter.init();
        if (this.extraFilter != null) {
            this.extraFilter.init();
        }
        if (this.filter != null) {
            this.filter.init();
        }
    }

    @Override
    public void onSurfaceChanged(final GL10 gl10, final int width, final int height) {
        if (CameraRenderer.DEBUG) {
            Log.i(CameraRenderer.TAG, "onSurfaceChanged w:" + width + ",h:" + height);
        }
        GLES20.glViewport(0, 0, width, height);
        // The view size becomes the display size that applyFilterParams hands to the filters; that
        // call does nothing until CameraSetupTask has set positive output sizes.
        this.inputWidth = width;
        this.inputHeight = height;
        this.applyFilterParams();
    }

    public void setRenderEnabled(final boolean renderEnabled) {
        this.renderEnabled = renderEnabled;
    }

    @Override
    public void onDrawFrame(final GL10 gl10) {
        if (this.surfaceTexture != null) {
            synchronized (this) {
                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                // Clears the colour and depth buffers (16640).
                GLES20.glClear(16640);
                // Latches the newest camera image into textureId; the matrix and timestamp read
                // next belong to that image.
                this.surfaceTexture.updateTexImage();
                GLES20.glFinish();
                final float[] transform = new float[16];
                this.surfaceTexture.getTransformMatrix(transform);
                final long timestamp = this.surfaceTexture.getTimestamp();
                this.yuvFilter.setTextureMatrix(transform);
                int cameraTexture;
                if (this.filterType == FilterFactory.TYPE_MAGIC_BEAUTY) {
                    // Blurs at half the crop size into the CameraSetupTask buffers; the result in
                    // smallYuvData feeds drawWithData below.
                    if (this.yuvData != null && this.skinDetect) {
                        BlurJni.blur(this.yuvData, this.smallYuvData, this.thumbData, this.intBuffer, this.cropHeight / 2, this.cropWidth / 2, 50);
                    }
                    // beautyLevel and whitenLevel are read as tenths; the result is -1 without
                    // allocated buffers, or textureId itself when blur is skipped.
                    cameraTexture = this.yuvFilter.renderBlurPass(this.beautyLevel, this.whitenLevel, this.textureId, this.vertexBuffer, this.textureBuffer);
                }
                else {
                    cameraTexture = this.yuvFilter.renderBeautyPass(this.textureId, this.vertexBuffer, this.textureBuffer);
                }
                // Each stage returns a new texture or passes its input through, so the chain
                // continues even when a stage is inactive.
                final int previewTexture = this.previewFilter.applyBeauty(cameraTexture);
                int frameTexture = previewTexture;
                if (this.filter != null) {
                    if (this.filterType == FilterFactory.TYPE_MAGIC_BEAUTY) {
                        frameTexture = this.filter.drawWithData(this.smallYuvData, previewTexture);
                    }
                    else {
                        frameTexture = this.filter.applyBeauty(previewTexture);
                    }
                }
                this.outputFilter.drawFrame(frameTexture);
                this.lastTimestamp = timestamp;
                // The output sink receives the previous frame's texture
                if (-1 != this.lastTexture) {
                    this.renderFrame(this.lastTexture, timestamp, transform);
                }
                // Stored after the send, so the very first frame is never passed to renderFrame.
                this.lastTexture = frameTexture;
            }
        }
    }

    /**
     * Does nothing without a sink. The first call after each setupSurfaceTexture hands the sink
     * the EGL context current on the calling thread. It uses updateSharedContext if the sink is
     * already running, or setSharedContext otherwise.
     */
    public void renderFrame(int texture, final long timestamp, final float[] transform) {
        if (this.outputSink == null) {
            return;
        }
        if (!this.contextBound && this.outputSink.isRunning()) {
            this.outputSink.updateSharedContext(EGL14.eglGetCurrentContext());
            this.contextBound = true;
        }
        else if (!this.contextBound) {
            this.outputSink.setSharedContext(EGL14.eglGetCurrentContext());
            this.contextBound = true;
        }
        if (this.outputSink.isRunning()) {
            // Counts frames sent while running; the extra pass applies only while this count is
            // within Constant.START_FRAME_LIMIT.
            ++LiveUtils.sentFrameCount;
            // Besides the frame limit, the extra pass also needs LiveUtils.bufferSeconds above 0
            // and a non-null extraFilter.
            if (LiveUtils.bufferSeconds > 0 && this.extraFilter != null && LiveUtils.sentFrameCount <= Constant.START_FRAME_LIMIT) {
                texture = this.extraFilter.applyBeauty(texture);
            }
            // With rendering disabled the texture reaches the sink without beautyFilter, and
            // outputTexture keeps its old value.
            if (this.renderEnabled) {
                texture = this.beautyFilter.applyBeauty(texture);
                // Frozen in background mode, so the thread keeps resending the last live result
                // instead of beautifying its own previous output again.
                if (!this.backgroundActive) {
                    this.outputTexture = texture;
                }
            }
            this.outputSink.setTextureId(texture);
            this.outputSink.frameAvailable(this.surfaceTexture, timestamp, transform);
        }
    }

    /**
     * Passes a null transform, and sends only while backgroundActive, so a thread still looping
     * after stopBackgroundFrame sends nothing.
     */
    public void renderBackgroundFrame(final int texture, final long timestamp) {
        if (this.backgroundActive) {
            this.renderFrame(texture, timestamp, null);
        }
    }

    private void setupSurfaceTexture() {
        // releaseTexture always leaves textureId at -1, so every call creates a new external
        // texture and SurfaceTexture.
        this.releaseTexture();
        if (this.textureId == -1) {
            this.textureId = GlProgramUtils.createExternalTexture();
            this.surfaceTexture = new SurfaceTexture(this.textureId);
            this.surfaceTexture.setOnFrameAvailableListener(this.frameListener);
        }
        // A negative output size keeps applyFilterParams inactive until CameraSetupTask supplies
        // the preview size.
        this.outputWidth = -1;
        this.outputHeight = -1;
        this.cameraView.setSufaceTexture(this.surfaceTexture);
        this.handler.sendMessage(this.handler.obtainMessage(1, 0));
        // Makes the next renderFrame hand the sink the current EGL context again.
        this.contextBound = false;
    }

    private void releaseTexture() {
        if (this.textureId != -1) {
            GLES20.glDeleteTextures(1, new int[] { this.textureId }, 0);
            this.textureId = -1;
        }
    }

    public void setupCamera() {
        // Runs CameraSetupTask through surfaceView.queueEvent rather than on the caller's thread.
        this.surfaceView.queueEvent(new CameraSetupTask(this));
    }

    /**
     * Applies the same level to the sink's beauty stage and the on-screen output stage.
     */
    public void setBeautyLevel2(final int level) {
        this.beautyFilter.setLevel(level);
        this.outputFilter.setLevel(level);
    }

    @Override
    protected void applyFilterParams() {
        // Checks the output size set by CameraSetupTask or the previous call; it is replaced by
        // the video size further down.
        if (this.outputWidth <= 0 || this.outputHeight <= 0) {
            return;
        }
        // In portrait the preview's width and height swap, so a 1280×720 preview gives a 720×1280
        // crop.
        if (this.cameraView != null && this.cameraView.isPortrait()) {
            this.cropWidth = this.cameraView.getPreviewHeight();
            this.cropHeight = this.cameraView.getPreviewWidth();
        }
        else {
            this.cropWidth = this.cameraView.getPreviewWidth();
            this.cropHeight = this.cameraView.getPreviewHeight();
        }
        // From here on the output size is the video size, used by previewFilter, extraFilter and
        // outputFilter; yuvFilter alone works at the crop size.
        this.outputWidth = this.videoWidth;
        this.outputHeight = this.videoHeight;
        super.applyFilterParams();
        Log.i("ZC_", "[onFilterChanged] " + this.inputWidth + "," + this.inputHeight + "," + this.cropWidth + "," + this.cropHeight + ",mVideoWidth:" + this.videoWidth + ",mVideoHeight:" + this.videoHeight);
        this.yuvFilter.onDisplaySizeChanged(this.inputWidth, this.inputHeight);
        this.yuvFilter.onOutputSizeChanged(this.cropWidth, this.cropHeight);
        if (this.filterType == FilterFactory.TYPE_MAGIC_BEAUTY) {
            // Blur is enabled on yuvFilter only in beauty mode, matching the choice of pass in
            // onDrawFrame.
            this.yuvFilter.setSizeAndBlur(this.cropWidth, this.cropHeight, true);
        }
        else {
            this.yuvFilter.setSizeAndBlur(this.cropWidth, this.cropHeight, false);
        }
        this.previewFilter.onDisplaySizeChanged(this.inputWidth, this.inputHeight);
        this.previewFilter.onOutputSizeChanged(this.outputWidth, this.outputHeight);
        // Reallocates the offscreen pair only when the size changed.
        this.previewFilter.allocateBuffers(this.outputWidth, this.outputHeight);
        this.previewFilter.setCropSize(this.cropWidth, this.cropHeight);
        if (this.extraFilter != null) {
            this.extraFilter.onDisplaySizeChanged(this.inputWidth, this.inputHeight);
            this.extraFilter.onOutputSizeChanged(this.outputWidth, this.outputHeight);
            this.extraFilter.allocateBuffers(this.outputWidth, this.outputHeight);
        }
        this.outputFilter.onDisplaySizeChanged(this.inputWidth, this.inputHeight);
        this.outputFilter.onOutputSizeChanged(this.outputWidth, this.outputHeight);
        this.beautyFilter.onDisplaySizeChanged(this.inputWidth, this.inputHeight);
        this.beautyFilter.onOutputSizeChanged(this.videoWidth, this.videoHeight);
        this.beautyFilter.allocateBuffers(this.videoWidth, this.videoHeight);
        this.beautyFilter.setCropSize(this.outputWidth, this.outputHeight);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.releaseFilters();
    }

    private void releaseFilters() {
        this.yuvFilter.destroy();
        this.beautyFilter.destroy();
        this.outputFilter.destroy();
        this.previewFilter.destroy();
        if (this.extraFilter != null) {
            this.extraFilter.destroy();
        }
        if (this.filter != null) {
            this.filter.destroy();
        }
    }

    /**
     * Rewrites the shared textureBuffer in place with coordinates for the given rotation and
     * flips. clear() resets the limit so every coordinate fits, and position(0) readies the buffer
     * for drawing.
     */
    final void setRotationAndFlip(final int rotation, final boolean flipHorizontal, final boolean flipVertical, final boolean frontCamera) {
        Log.i("ZC_", "flipHorizontal:" + flipHorizontal + ",flipVertical:" + flipVertical);
        final float[] coords = TextureCoordUtils.getRotation(RotationMode.fromInt(rotation), flipHorizontal, flipVertical);
        this.textureBuffer.clear();
        this.textureBuffer.put(coords).position(0);
    }

    public void setFlip(final boolean flipHorizontal, final boolean flipVertical) {
        this.flipHorizontal = flipHorizontal;
        this.flipVertical = flipVertical;
        if (this.cameraView != null) {
            this.setTextureRotation(this.cameraView.isFrontCamera());
        }
    }

    /**
     * Front camera uses 180° coordinates; back camera uses unrotated coordinates with a vertical
     * flip. Each has a variant that also flips horizontally. beautyFilter (sink) picks the variant
     * by flipVertical and outputFilter (screen) by flipHorizontal, so the sent and the shown image
     * can be mirrored independently.
     */
    public void setTextureRotation(final boolean frontCamera) {
        float[] coords;
        float[] flippedCoords;
        if (frontCamera) {
            coords = TextureCoordUtils.getRotation(RotationMode.ROTATION_180, false, false);
            flippedCoords = TextureCoordUtils.getRotation(RotationMode.ROTATION_180, true, false);
        }
        else {
            coords = TextureCoordUtils.getRotation(RotationMode.NORMAL, false, true);
            flippedCoords = TextureCoordUtils.getRotation(RotationMode.NORMAL, true, true);
        }
        if (this.beautyFilter != null) {
            if (this.flipVertical) {
                this.beautyFilter.setTextureCoords(flippedCoords);
            }
            else {
                this.beautyFilter.setTextureCoords(coords);
            }
        }
        if (this.outputFilter != null) {
            if (this.flipHorizontal) {
                this.outputFilter.setTextureCoords(flippedCoords);
            }
            else {
                this.outputFilter.setTextureCoords(coords);
            }
        }
    }

    /**
     * Replaces any earlier thread by clearing its flag, so that thread ends after its current
     * sleep rather than at once. No new thread starts unless the sink is running.
     */
    public void startBackgroundFrame(final int fps) {
        if (this.backgroundThread != null) {
            this.backgroundThread.running = false;
        }
        if (this.outputSink.isRunning()) {
            this.backgroundThread = new BackgroundFrameThread(this, fps);
            // Set before start so the first loop iteration already sends.
            this.backgroundActive = true;
            this.backgroundThread.running = true;
            this.backgroundThread.start();
            Log.i(CameraRenderer.TAG, "startBackgroundFrame");
        }
    }

    public void stopBackgroundFrame() {
        Log.i(CameraRenderer.TAG, "stopBackgroundFrame");
        // Cleared first so renderBackgroundFrame sends nothing more, even before the thread sees
        // its flag.
        this.backgroundActive = false;
        if (this.backgroundThread != null && this.backgroundThread.running) {
            if (this.backgroundThread != null) {
                this.backgroundThread.running = false;
            }
            try {
                // Wakes the thread from sleep; run catches the resulting InterruptedException and
                // exits.
                this.backgroundThread.interrupt();
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    static {
        TAG = CameraRenderer.class.getSimpleName();
        DEBUG = DYLiveCore.debugEnabled;
    }
}
