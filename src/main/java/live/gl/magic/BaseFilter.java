/*
 * Holds one GL program with its attribute and uniform locations, plus the quad and
 * texture-coordinate buffers it draws with. The constructor prepares only CPU-side buffers; init
 * must run on the GL thread before any draw, and destroy deletes the program and drops queued
 * work. Other threads hand GL work over through runOnDraw. renderToScreen makes the program
 * current, runs that queue, then draws a four-vertex strip. Subclasses add uniforms by overriding
 * initUniforms and onDrawArraysPre.
 */
package live.gl.magic;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;

/**
 * Base of the GL filters: one program built from a vertex and a fragment shader source, drawn as a
 * full-screen quad. init() builds the program on the GL thread and looks up the standard
 * locations (initUniforms); drawFrame/renderToScreen draw a texture with it to the bound
 * framebuffer. Work that must run on the GL thread with the program in use (uniform values, the
 * init callback) is queued and run at the next draw. Subclasses hook in before and after
 * glDrawArrays (onDrawArraysPre/onDrawArraysAfter) and on parameter changes (setParams).
 */
public class BaseFilter {

    public static final String DEFAULT_VERTEX_SHADER = "" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "}";

    public static final String DEFAULT_FRAGMENT_SHADER = "" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "void main()\n" +
            "{\n" +
            "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}";

    protected final String vertexShaderSource;
    protected final String fragmentShaderName;
    /**
     * Filled from any thread and emptied on the GL thread inside renderToScreen; every access
     * locks the list itself.
     */
    private final LinkedList<Runnable> pendingOnDraw = new LinkedList<Runnable>();

    protected int programId;
    /**
     * Locations stay -1 until initUniforms. GL also returns -1 for a name the shaders don't
     * declare, such as strength in the default shaders.
     */
    protected int positionLoc = -1;
    protected int inputTextureLoc = -1;
    protected int textureCoordLoc = -1;
    protected int strengthLoc = -1;
    protected boolean initialized;
    protected FloatBuffer vertexBuffer;
    protected FloatBuffer textureBuffer;
    protected int outputWidth;
    protected int outputHeight;
    protected int displayWidth;
    protected int displayHeight;
    protected int[] textureIds;

    public BaseFilter() {
        this(DEFAULT_VERTEX_SHADER, DEFAULT_FRAGMENT_SHADER);
    }

    public BaseFilter(String vertexShader, String fragmentShader) {
        this.vertexShaderSource = vertexShader;
        this.fragmentShaderName = fragmentShader;
        // Both buffers start with the full-screen quad and the unrotated texture mapping;
        // setVertexCoords and setTextureCoords overwrite them in place.
        this.vertexBuffer = newBuffer(TextureCoordUtils.VERTEX_COORDS);
        this.textureBuffer = newBuffer(TextureCoordUtils.TEXTURE_COORDS);
    }

    private static FloatBuffer newBuffer(float[] values) {
        // Uses direct, native-order storage so GL can read the floats, at 4 bytes each: the
        // 8-float quad takes 32 bytes. position(0) rewinds after put, so readers start at the
        // first float.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    /** Builds the program and looks up its locations; GL thread. */
    public void init() {
        // initUniforms reads programId, so it must run after the program exists. An override that
        // skips super leaves the standard locations at -1.
        programId = GlProgramUtils.loadProgram(vertexShaderSource, fragmentShaderName);
        initUniforms();
        initialized = true;
    }

    /** Looks up the standard attribute and uniform locations of the current program. */
    protected void initUniforms() {
        positionLoc = GLES20.glGetAttribLocation(programId, "position");
        inputTextureLoc = GLES20.glGetUniformLocation(programId, "inputImageTexture");
        textureCoordLoc = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate");
        strengthLoc = GLES20.glGetUniformLocation(programId, "strength");
    }

    public boolean isInitialized() {
        return initialized;
    }

    public int getProgram() {
        return programId;
    }

    protected void destroy() {
        // Cleared first, so a draw after destroy returns -1 instead of drawing.
        initialized = false;
        if (programId != 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
        }
        synchronized (pendingOnDraw) {
            pendingOnDraw.clear();
        }
    }

    public void onDisplaySizeChanged(int width, int height) {
        displayWidth = width;
        displayHeight = height;
    }

    public void onOutputSizeChanged(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    /** Filter parameters; each filter reads the entries it knows. */
    public void setParams(int[] params) {
    }

    /** The other input textures of a filter that reads several. */
    public void setTextureIds(int[] textureIds) {
        this.textureIds = textureIds == null ? null : textureIds.clone();
    }

    public void setTextureCoords(float[] coords) {
        // clear() only resets position and limit; put then overwrites from the start, and
        // position(0) rewinds for GL. The buffer holds 8 floats (four x/y pairs), so a longer
        // array overflows it.
        textureBuffer.clear();
        textureBuffer.put(coords).position(0);
    }

    public void setVertexCoords(float[] coords) {
        vertexBuffer.clear();
        vertexBuffer.put(coords).position(0);
    }

    /**
     * Tasks run on the GL thread at the next renderToScreen, with this program in use, in the
     * order they were queued.
     */
    protected void runOnDraw(Runnable task) {
        synchronized (pendingOnDraw) {
            pendingOnDraw.addLast(task);
        }
    }

    protected void runPendingOnDrawTasks() {
        while (true) {
            Runnable task;
            // Each task is taken under the lock but run outside it, so other threads can keep
            // queueing while GL work runs. Tasks queued meanwhile run in the same pass.
            synchronized (pendingOnDraw) {
                if (pendingOnDraw.isEmpty()) {
                    return;
                }
                task = pendingOnDraw.removeFirst();
            }
            task.run();
        }
    }

    protected void setFloatVec2(final int location, final float[] values) {
        // The array itself is captured, not copied, so the values it holds at draw time are the
        // ones uploaded.
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform2fv(location, 1, values, 0);
            }
        });
    }

    protected void setFloatVec4(final int location, final float[] values) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform4fv(location, 1, values, 0);
            }
        });
    }

    protected void setFloatArray(final int location, final float[] values) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform1fv(location, values.length, values, 0);
            }
        });
    }

    public int drawFrame(int textureId) {
        return renderToScreen(textureId, vertexBuffer, textureBuffer);
    }

    /**
     * Draws the 2D texture (none bound for -1) through the program into the bound framebuffer;
     * -1 when not initialized, else 1.
     */
    public int renderToScreen(int textureId, FloatBuffer vertices, FloatBuffer textureCoords) {
        // The program is made current before the queue runs, because glUniform calls apply to the
        // current program. The queue runs even when the filter is not initialized.
        GLES20.glUseProgram(programId);
        runPendingOnDrawTasks();
        if (!initialized) {
            return -1;
        }
        // Rewound on every draw because glVertexAttribPointer reads from the buffer's current
        // position. Each vertex is 2 tightly packed floats (stride 0).
        vertices.position(0);
        GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 0, vertices);
        GLES20.glEnableVertexAttribArray(positionLoc);
        textureCoords.position(0);
        GLES20.glVertexAttribPointer(textureCoordLoc, 2, GLES20.GL_FLOAT, false, 0, textureCoords);
        GLES20.glEnableVertexAttribArray(textureCoordLoc);
        // -1 skips binding, so a subclass can bind its own input in onDrawArraysPre.
        // inputImageTexture samples texture unit 0.
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(inputTextureLoc, 0);
        }
        onDrawArraysPre();
        // Four vertices drawn as a strip make the two triangles of the full-screen quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionLoc);
        GLES20.glDisableVertexAttribArray(textureCoordLoc);
        onDrawArraysAfter();
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return 1;
    }

    /** Runs with the program in use and the input bound, just before the quad is drawn. */
    protected void onDrawArraysPre() {
    }

    /** Runs just after the quad is drawn. */
    protected void onDrawArraysAfter() {
    }
}
