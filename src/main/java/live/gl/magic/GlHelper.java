/*
 * Records the GL renderer and version strings once a surface exists, and hands out the fixed
 * beauty shader index.
 */
package live.gl.magic;

import android.util.Log;

import javax.microedition.khronos.opengles.GL10;

/**
 * What the renderer learns about the GL implementation when its surface is created, and which
 * beauty shader source (index into DYLiveCore.getShaderString) the beauty filter uses.
 */
public final class GlHelper {

    private static final String TAG = "GlHelper";

    /** Index of the standard beauty fragment shader. */
    public static final int BEAUTY_SHADER = 0;

    /**
     * Volatile because they are written on the GL thread and may be read on others; both stay
     * empty until initGl runs.
     */
    private static volatile String renderer = "";
    private static volatile String version = "";

    private GlHelper() {
    }

    public static void initGl(GL10 gl) {
        if (gl == null) {
            return;
        }
        String r = gl.glGetString(GL10.GL_RENDERER);
        String v = gl.glGetString(GL10.GL_VERSION);
        // Null strings become empty, so readers never see null; a null gl leaves the earlier
        // values in place.
        renderer = r == null ? "" : r;
        version = v == null ? "" : v;
        Log.i(TAG, "GL renderer: " + renderer + ", version: " + version);
    }

    public static String getRenderer() {
        return renderer;
    }

    public static int getBeautyShader() {
        return BEAUTY_SHADER;
    }
}
