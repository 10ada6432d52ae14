/*
 * Lazily created, process-wide holder for a Context, two bitmaps and an OpenGLShaderCallBack.
 * Shader getters forward to the callback and return null until setup supplies one. It also owns
 * the public static debugEnabled switch, which CameraView and DYMediaRecorder copy into their own
 * DEBUG fields when their classes load.
 */
package live;

import android.content.Context;
import android.graphics.Bitmap;

public class DYLiveCore
{
    /**
     * Copied by other classes when they load, so setting it later does not reach classes that are
     * already loaded.
     */
    public static boolean debugEnabled = true;
    /**
     * Static, so setFlag and getFlag share one value across every DYLiveCore object.
     */
    private static boolean flag = false;
    public static final float FILTER_WEIGHT_HIGH = 0.81F;
    public static final float FILTER_WEIGHT_MEDIUM = 0.59F;
    public static final float FILTER_WEIGHT_LOW = 0.56F;
    public static final float FILTER_WEIGHT_MIN = 0.16F;

    private OpenGLShaderCallBack shaderCallback;
    private Context context;
    private Bitmap frameBitmap;
    private Bitmap overlayBitmap;
    private static DYLiveCore instance;

    /**
     * Creates the instance on first call, taking the class lock only while the instance is still
     * null.
     */
    public static DYLiveCore getInstance()
    {
        if (instance == null) {
            synchronized (DYLiveCore.class) {
                if (instance == null) {
                    instance = new DYLiveCore();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the given references; any argument may be null, and the shader getters then return
     * null.
     */
    public void setup(Context context, Bitmap frameBitmap, Bitmap overlayBitmap, OpenGLShaderCallBack shaderCallback)
    {
        this.context = context;
        this.frameBitmap = frameBitmap;
        this.overlayBitmap = overlayBitmap;
        this.shaderCallback = shaderCallback;
    }

    public void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public void setFlag(boolean flag) {
        DYLiveCore.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }

    public Context getContext() {
        return this.context;
    }

    public Bitmap getFrameBitmap() {
        return this.frameBitmap;
    }

    public Bitmap getShaderBitmap(boolean captureFlag) {
        if (this.shaderCallback != null) {
            return this.shaderCallback.captureBitmap(captureFlag);
        }
        return null;
    }

    public Bitmap getOverlayBitmap() {
        return this.overlayBitmap;
    }

    public String getShaderString(int index) {
        if (this.shaderCallback != null) {
            return this.shaderCallback.getShaderSource(index);
        }
        return null;
    }

    /**
     * Returns the callback's vertex shader source, not a name.
     */
    public String getShaderName() {
        if (this.shaderCallback != null) {
            return this.shaderCallback.getVertexShader();
        }
        return null;
    }

    public String getFragmentShader() {
        if (this.shaderCallback != null) {
            return this.shaderCallback.getFragmentShader();
        }
        return null;
    }

    /**
     * Recycles each bitmap that is non-null and not yet recycled, then tells the callback a frame
     * was rendered. The fields still point to the recycled bitmaps afterwards, so the bitmap
     * getters return them.
     */
    public void recycleBitmaps()
    {
        if ((this.frameBitmap != null) && (!this.frameBitmap.isRecycled())) {
            this.frameBitmap.recycle();
        }
        if ((this.overlayBitmap != null) && (!this.overlayBitmap.isRecycled())) {
            this.overlayBitmap.recycle();
        }
        if (this.shaderCallback != null) {
            this.shaderCallback.onFrameRendered();
        }
    }

    public boolean isDebugEnabled()
    {
        return debugEnabled;
    }
}
