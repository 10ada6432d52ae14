/*
 * Static GL helpers shared by the filters and the renderer. loadProgram compiles both shaders
 * through loadShader and links them; on any failure it deletes what it made and returns 0.
 * loadTexture and createExternalTexture create or refill texture names and leave the target
 * unbound. setLinearClamp sets linear filtering and edge clamping on the bound texture.
 */
package live.gl.magic;

import android.graphics.Bitmap;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

/**
 * GL helpers for the filters: build a program from shader sources, load a bitmap into a 2D texture,
 * create the external (OES) texture that a camera SurfaceTexture draws into. All run on the GL
 * thread.
 */
public final class GlProgramUtils {

    private static final String TAG = "GlProgramUtils";

    private GlProgramUtils() {
    }

    /** The linked program, or 0 when a shader does not compile or the program does not link. */
    public static int loadProgram(String vertexSource, String fragmentSource) {
        // Missing sources fail before any GL object is created, so there is nothing to delete.
        if (vertexSource == null || fragmentSource == null) {
            Log.e(TAG, "missing shader source");
            return 0;
        }
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        if (vertexShader == 0) {
            return 0;
        }
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (fragmentShader == 0) {
            // The vertex shader already exists and would otherwise be left behind when the
            // fragment shader fails.
            GLES20.glDeleteShader(vertexShader);
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // Deleting after the link is allowed: attached shaders are only flagged, and they are
        // freed together with the program.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        if (status[0] != GLES20.GL_TRUE) {
            Log.e(TAG, "link failed: " + GLES20.glGetProgramInfoLog(program));
            // A program that fails to link is deleted, so callers only ever hold 0 or a linked
            // program.
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        // 0 is GL_FALSE. The info log is read before the shader is deleted, because the log
        // belongs to the shader.
        if (status[0] == 0) {
            Log.e(TAG, "compile failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /**
     * Loads the bitmap into a new 2D texture, or into usedTextureId when that is not -1; returns
     * the texture, -1 for a missing or recycled bitmap.
     */
    public static int loadTexture(Bitmap bitmap, int usedTextureId) {
        if (bitmap == null || bitmap.isRecycled()) {
            return -1;
        }
        int[] textures = new int[1];
        // A new texture gets storage sized to this bitmap through texImage2D. A reused one is
        // refilled with texSubImage2D at offset 0,0, which needs the bitmap to fit the storage
        // already there.
        if (usedTextureId == -1) {
            GLES20.glGenTextures(1, textures, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            setLinearClamp(GLES20.GL_TEXTURE_2D);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, usedTextureId);
            GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmap);
            textures[0] = usedTextureId;
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return textures[0];
    }

    /**
     * No image is uploaded here: the texture only serves as the target a SurfaceTexture fills with
     * frames.
     */
    public static int createExternalTexture() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        setLinearClamp(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        return textures[0];
    }

    /**
     * Acts on whatever texture is bound to target, so callers must bind first.
     */
    static void setLinearClamp(int target) {
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }
}
