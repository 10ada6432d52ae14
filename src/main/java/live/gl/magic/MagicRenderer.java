/*
 * Base GLSurfaceView renderer that holds the current filter and the sizes applied to it. The
 * constructor builds full-screen vertex and texture buffers, asks for an OpenGL ES 2.0 context and
 * draws only when a frame is requested. Filter switches, bitmap loads and filter release are
 * queued with queueEvent, so they run on the GL thread. The adjustment setters forward to the
 * filter when one exists and do nothing otherwise. The empty on-methods are hooks for subclasses.
 */
package live.gl.magic;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public abstract class MagicRenderer implements GLSurfaceView.Renderer {

    protected final GLSurfaceView surfaceView;

    /**
     * Replaced by FilterSwitchTask on the GL thread. It is null until a filter is set, and each
     * method that forwards to it checks for that.
     */
    protected BeautyBlurFilter filter;

    protected int inputWidth;
    protected int inputHeight;
    public int outputWidth;
    public int outputHeight;
    public int cropWidth;
    public int cropHeight;

    protected final FloatBuffer vertexBuffer;
    protected final FloatBuffer textureBuffer;

    /**
     * -1 means no texture; releaseFilter queues its task only when the value is something else.
     */
    protected int textureId = -1;

    protected boolean skinDetect = false;

    protected int beautyLevel = 40;

    protected int whitenLevel = 30;

    protected int filterType = 0;

    public MagicRenderer(Context context, GLSurfaceView surfaceView) {
        this.surfaceView = surfaceView;

        vertexBuffer = ByteBuffer
                .allocateDirect(TextureCoordUtils.VERTEX_COORDS.length * Float.SIZE / 8)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        vertexBuffer.put(TextureCoordUtils.VERTEX_COORDS).position(0);

        textureBuffer = ByteBuffer
                .allocateDirect(TextureCoordUtils.TEXTURE_COORDS.length * Float.SIZE / 8)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        textureBuffer.put(TextureCoordUtils.TEXTURE_COORDS).position(0);

        // GLSurfaceView requires the client version to be set before setRenderer, and
        // setRenderMode to be called after it.
        this.surfaceView.setEGLContextClientVersion(2);
        this.surfaceView.setRenderer(this);
        this.surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        skinDetect = false;
        beautyLevel = 40;
        whitenLevel = 30;
    }

    public void setFilterType(int type) {
        this.filterType = type;
        // The switch is queued rather than done here, because destroying and creating filters
        // makes GL calls, which must run on the GL thread. requestRender is needed because, in
        // this render mode, nothing is drawn until a frame is requested.
        surfaceView.queueEvent(new FilterSwitchTask(this, type));
        surfaceView.requestRender();
    }

    public void setTextureIds(int[] textureIds) {
        if (filter != null) {
            filter.setTextureIds(textureIds);
        }
    }

    /**
     * Pushes the stored input, output and crop sizes into the filter. FilterSwitchTask calls this
     * so a new filter starts with the current sizes; the buffers are allocated at the output size.
     */
    protected void applyFilterParams() {
        if (filter != null) {
            filter.onDisplaySizeChanged(inputWidth, inputHeight);
            filter.onOutputSizeChanged(outputWidth, outputHeight);
            filter.allocateBuffers(outputWidth, outputHeight);
            filter.setCropSize(cropWidth, cropHeight);
        }
    }

    protected void onInit() {

    }

    protected void onInitFilter() {

    }

    protected void onDestroy() {

    }

    protected void loadBitmap(Bitmap bitmap, boolean recycle) {
        surfaceView.queueEvent(new BitmapLoadTask(this, bitmap, recycle));
    }

    protected void onBitmapLoaded(Bitmap bitmap) {

    }

    protected void releaseFilter() {
        if (textureId != -1) {
            surfaceView.queueEvent(new ReleaseFilterTask(this));
        }
    }

    public void setBrightness(int brightness) {
        if (filter != null) {
            filter.setSmoothness(brightness);
        }
    }

    public void setContrast(int contrast) {
        if (filter != null) {
            filter.setBeautyLevel(contrast);
        }
    }

    public void setSaturation(int saturation) {
        if (filter != null) {
            filter.setSharpness(saturation);
        }
    }

    public void setHue(int hue) {
        if (filter != null) {
            filter.setBrightness(hue);
        }
    }

    public void setSharpness(int sharpness) {
        if (filter != null) {
            filter.setSmoothLevel(sharpness);
        }
    }

    public void setSmoothness(int smoothness) {
        if (filter != null) {
            filter.setWhitenLevel(smoothness);
        }
    }

    /**
     * Only stores the value and does not reach the filter; getBeautyLevel reads from the filter,
     * not from this field.
     */
    public void setBeautyLevel(int beautyLevel) {
        this.beautyLevel = beautyLevel;
    }

    public void setWhitenLevel(int whitenLevel) {
        this.whitenLevel = whitenLevel;
    }

    /**
     * Only the value 1 turns skin detection on. The raw int is also passed on to the filter's
     * setSkinDetect.
     */
    public void setSkinDetect(int skinDetect) {
        if (1 == skinDetect) {
            this.skinDetect = true;
        } else {
            this.skinDetect = false;
        }

        if (filter != null) {
            filter.setSkinDetect(skinDetect);
        }
    }

    /**
     * Returns 0 while no filter is set; the getters below do the same.
     */
    public int getBeautyLevel() {
        return filter == null ? 0 : filter.getBeautyLevel();
    }

    public void onSizeChanged(int width, int height) {
    }

    public float getWhitenLevel() {
        return filter == null ? 0 : filter.getSmoothness();
    }

    public float getRuddyLevel() {
        return filter == null ? 0 : filter.getSharpness();
    }

    public float getSharpenLevel() {
        return filter == null ? 0 : filter.getBrightness();
    }

    public void onFilterChanged(int filterType) {
    }
}
