/*
 * Runs one shader program in two ways: renderToScreen draws the input into whatever framebuffer is
 * bound. renderBlurPass (camera external texture, blur uniforms) and renderBeautyPass (2D texture,
 * no extra uniforms) instead draw into one of two framebuffer-backed textures, alternating each
 * call, and return that texture's id. allocateBuffers must run with the target size before the
 * offscreen passes do anything; releaseBuffers and destroy undo it. The integer setters map 0–100
 * slider values into float fields, and the getters convert them back.
 */
package live.gl.magic;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.FloatBuffer;

public class BeautyBlurFilter extends BaseFilter {
    protected int blurFactorLoc;
    protected int radiusFactorLoc;
    protected int beautyLoc;
    protected int imageWidthFactorLoc;
    protected int imageHeightFactorLoc;
    protected int textureTransformLoc;
    public boolean needsUpdate;
    protected boolean skipBlur;
    protected float[] textureMatrix;
    /**
     * Target used to bind the input in renderToScreen and renderBeautyPass; 3553 is GL_TEXTURE_2D,
     * while renderBlurPass binds GL_TEXTURE_EXTERNAL_OES (36197) for camera textures.
     */
    protected int textureTarget = 3553;
    public int smoothLevel;
    public int skinDetect;
    public int whitenLevel;
    private final int passCount;
    /**
     * Index, 0 or 1, of the framebuffer/texture pair entry that the next offscreen pass writes;
     * both offscreen passes advance it, so consecutive passes alternate targets.
     */
    private int passIndex;
    /**
     * Two framebuffers, each with the matching textures entry attached, created by
     * allocateBuffers; null before that and after releaseBuffers, which makes both offscreen
     * passes return -1.
     */
    protected int[] framebuffers;
    protected int[] textures;
    /**
     * Size the pair was allocated at, -1 when unallocated; allocateBuffers compares against it to
     * decide whether to rebuild, and a non-positive value makes the offscreen passes return their
     * input.
     */
    protected int bufferWidth;
    protected int bufferHeight;
    protected int cropWidth;
    protected int cropHeight;
    /**
     * Float fields set by the integer setters further down; each setter documents its mapping.
     */
    public float smoothness;
    public int beautyLevel;
    public float sharpness;
    public float brightness;
    /**
     * Copy of the last non-null array given to drawWithData.
     */
    public byte[] pendingData;

    public BeautyBlurFilter() {
        this.textureTransformLoc = -1;
        this.passCount = 2;
        this.passIndex = 0;
        this.framebuffers = null;
        this.textures = null;
        this.bufferWidth = -1;
        this.bufferHeight = -1;
        this.cropWidth = -1;
        this.cropHeight = -1;
        this.smoothness = 0.25f;
        this.beautyLevel = 1;
        this.sharpness = 0.18f;
        this.brightness = 1.0f;
        this.pendingData = null;
    }

    /**
     * Sets the same defaults as the no-argument constructor, so a change to one set of defaults
     * needs the same change in the other.
     */
    public BeautyBlurFilter(final String vertexShader, final String fragmentShader) {
        super(vertexShader, fragmentShader);
        this.textureTransformLoc = -1;
        this.passCount = 2;
        this.passIndex = 0;
        this.framebuffers = null;
        this.textures = null;
        this.bufferWidth = -1;
        this.bufferHeight = -1;
        this.cropWidth = -1;
        this.cropHeight = -1;
        this.smoothness = 0.25f;
        this.beautyLevel = 1;
        this.sharpness = 0.18f;
        this.brightness = 1.0f;
        this.pendingData = null;
    }

    /**
     * Compiles and links the shaders, then caches attribute and uniform locations by name; a name
     * the shader lacks yields -1 from GLES20. It also marks the filter initialized and clears
     * needsUpdate.
     */
    protected void initProgram(final String vertexShader, final String fragmentShader) {
        this.programId = GlProgramUtils.loadProgram(vertexShader, fragmentShader);
        this.positionLoc = GLES20.glGetAttribLocation(this.programId, "position");
        this.inputTextureLoc = GLES20.glGetUniformLocation(this.programId, "inputImageTexture");
        this.blurFactorLoc = GLES20.glGetUniformLocation(this.programId, "blurFactor");
        this.radiusFactorLoc = GLES20.glGetUniformLocation(this.programId, "radiusFactor");
        this.beautyLoc = GLES20.glGetUniformLocation(this.programId, "beauty");
        this.imageWidthFactorLoc = GLES20.glGetUniformLocation(this.programId, "imageWidthFactor");
        this.imageHeightFactorLoc = GLES20.glGetUniformLocation(this.programId, "imageHeightFactor");
        this.textureCoordLoc = GLES20.glGetAttribLocation(this.programId, "inputTextureCoordinate");
        this.strengthLoc = GLES20.glGetUniformLocation(this.programId, "strength");
        this.initialized = true;
        this.needsUpdate = false;
    }

    @Override
    protected void initUniforms() {
        super.initUniforms();
        // Stays -1 when the shader has no textureTransform uniform, and every draw method then
        // skips uploading textureMatrix.
        this.textureTransformLoc = GLES20.glGetUniformLocation(this.programId, "textureTransform");
    }

    /**
     * Keeps the array reference, not a copy, so later writes to the caller's array show up on the
     * next draw.
     */
    public void setTextureMatrix(final float[] matrix) {
        this.textureMatrix = matrix;
    }

    @Override
    public int drawFrame(final int textureId) {
        return this.renderToScreen(textureId, this.vertexBuffer, this.textureBuffer);
    }

    @Override
    public int renderToScreen(final int textureId, final FloatBuffer vertices, final FloatBuffer textureCords) {
        GLES20.glUseProgram(this.programId);
        // Runs after glUseProgram, so any uniform set by the queued work lands on this program,
        // and before the initialized check.
        this.runPendingOnDrawTasks();
        if (!this.isInitialized()) {
            return -1;
        }
        vertices.position(0);
        GLES20.glVertexAttribPointer(this.positionLoc, 2, 5126, false, 0, (Buffer)vertices);
        GLES20.glEnableVertexAttribArray(this.positionLoc);
        textureCords.position(0);
        GLES20.glVertexAttribPointer(this.textureCoordLoc, 2, 5126, false, 0, (Buffer)textureCords);
        GLES20.glEnableVertexAttribArray(this.textureCoordLoc);
        if (this.textureTransformLoc >= 0 && this.textureMatrix != null) {
            GLES20.glUniformMatrix4fv(this.textureTransformLoc, 1, false, this.textureMatrix, 0);
        }
        // A textureId of -1 skips both the bind and the sampler uniform, so the shader reads
        // whatever is already bound to the active unit.
        if (textureId != -1) {
            GLES20.glActiveTexture(33984);
            GLES20.glBindTexture(this.textureTarget, textureId);
            GLES20.glUniform1i(this.inputTextureLoc, 0);
        }
        this.onDrawArraysPre();
        GLES20.glDrawArrays(5, 0, 4);
        GLES20.glDisableVertexAttribArray(this.positionLoc);
        GLES20.glDisableVertexAttribArray(this.textureCoordLoc);
        this.onDrawArraysAfter();
        GLES20.glBindTexture(this.textureTarget, 0);
        return 1;
    }

    /**
     * Renders the camera's external texture into the next texture of the pair with blur uniforms
     * set, and returns that texture's id. It returns -1 when buffers were never allocated. It
     * returns the input id unchanged when blurring is skipped, the pair size is not positive, or
     * the filter is uninitialized, so callers can chain the result either way.
     */
    public int renderBlurPass(final int blurFactor, final int radiusFactor, final int textureId, final FloatBuffer vertices, final FloatBuffer textureCords) {
        if (this.framebuffers == null) {
            return -1;
        }
        if (this.skipBlur || this.bufferWidth <= 0 || this.bufferHeight <= 0) {
            return textureId;
        }
        if (!this.isInitialized()) {
            return textureId;
        }
        // Ping-pong: the texture returned by the previous call is not the one written now, so
        // feeding the last result back in never reads and writes one texture.
        this.passIndex += 1;
        if (this.passIndex > 1) {
            this.passIndex = 0;
        }
        // The offscreen draw uses the output size; the display-size viewport is restored before
        // returning.
        GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
        GLES20.glBindFramebuffer(36160, this.framebuffers[this.passIndex]);
        GLES20.glUseProgram(this.programId);
        this.runPendingOnDrawTasks();
        this.vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(this.positionLoc, 2, 5126, false, 0, (Buffer)vertices);
        GLES20.glEnableVertexAttribArray(this.positionLoc);
        this.textureBuffer.position(0);
        GLES20.glVertexAttribPointer(this.textureCoordLoc, 2, 5126, false, 0, (Buffer)textureCords);
        GLES20.glEnableVertexAttribArray(this.textureCoordLoc);
        if (this.textureTransformLoc >= 0 && this.textureMatrix != null) {
            GLES20.glUniformMatrix4fv(this.textureTransformLoc, 1, false, this.textureMatrix, 0);
        }
        if (textureId != -1) {
            GLES20.glActiveTexture(33984);
            GLES20.glBindTexture(36197, textureId);
            GLES20.glUniform1i(this.inputTextureLoc, 0);
        }
        GLES20.glUniform1f(this.beautyLoc, 1.0f);
        // The integer factors are tenths: blurFactor 5 becomes 0.5, and radiusFactor 12 becomes
        // 1.2.
        GLES20.glUniform1f(this.blurFactorLoc, blurFactor * 1.0f / 10.0f);
        GLES20.glUniform1f(this.radiusFactorLoc, radiusFactor * 1.0f / 10.0f);
        GLES20.glUniform1f(this.imageWidthFactorLoc, 1.0f / this.outputHeight);
        GLES20.glUniform1f(this.imageHeightFactorLoc, 1.0f / this.outputWidth);
        this.onDrawArraysPre();
        GLES20.glDrawArrays(5, 0, 4);
        GLES20.glDisableVertexAttribArray(this.positionLoc);
        GLES20.glDisableVertexAttribArray(this.textureCoordLoc);
        this.onDrawArraysAfter();
        GLES20.glBindTexture(36197, 0);
        GLES20.glBindFramebuffer(36160, 0);
        GLES20.glViewport(0, 0, this.displayWidth, this.displayHeight);
        return this.textures[this.passIndex];
    }

    /**
     * Keeps a private copy of data when one is given (null leaves the previous copy in place),
     * then runs the same offscreen pass as applyBeauty.
     */
    public int drawWithData(final byte[] data, final int textureId) {
        if (data != null) {
            this.pendingData = data.clone();
        }
        return this.applyBeauty(textureId);
    }

    /**
     * Offscreen pass with the filter's own buffers; returns a texture from the pair, the unchanged
     * input, or -1 under the same rules as renderBlurPass.
     */
    public int applyBeauty(final int textureId) {
        return this.renderBeautyPass(textureId, this.vertexBuffer, this.textureBuffer);
    }

    /**
     * Same flow as renderBlurPass, but it binds the input on textureTarget and sets no blur
     * uniforms, so the program keeps whatever values those uniforms last had.
     */
    public int renderBeautyPass(final int textureId, final FloatBuffer vertices, final FloatBuffer textureCords) {
        if (this.framebuffers == null) {
            return -1;
        }
        if (this.skipBlur || this.bufferWidth <= 0 || this.bufferHeight <= 0) {
            return textureId;
        }
        if (!this.isInitialized()) {
            return textureId;
        }
        // Shares passIndex with renderBlurPass, so mixing the two passes still alternates between
        // the two textures.
        this.passIndex += 1;
        if (this.passIndex > 1) {
            this.passIndex = 0;
        }
        GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
        GLES20.glBindFramebuffer(36160, this.framebuffers[this.passIndex]);
        GLES20.glUseProgram(this.programId);
        this.runPendingOnDrawTasks();
        this.vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(this.positionLoc, 2, 5126, false, 0, (Buffer)vertices);
        GLES20.glEnableVertexAttribArray(this.positionLoc);
        this.textureBuffer.position(0);
        GLES20.glVertexAttribPointer(this.textureCoordLoc, 2, 5126, false, 0, (Buffer)textureCords);
        GLES20.glEnableVertexAttribArray(this.textureCoordLoc);
        if (this.textureTransformLoc >= 0 && this.textureMatrix != null) {
            GLES20.glUniformMatrix4fv(this.textureTransformLoc, 1, false, this.textureMatrix, 0);
        }
        if (textureId != -1) {
            GLES20.glActiveTexture(33984);
            GLES20.glBindTexture(this.textureTarget, textureId);
            GLES20.glUniform1i(this.inputTextureLoc, 0);
        }
        this.onDrawArraysPre();
        GLES20.glDrawArrays(5, 0, 4);
        GLES20.glDisableVertexAttribArray(this.positionLoc);
        GLES20.glDisableVertexAttribArray(this.textureCoordLoc);
        this.onDrawArraysAfter();
        GLES20.glBindTexture(this.textureTarget, 0);
        GLES20.glBindFramebuffer(36160, 0);
        GLES20.glViewport(0, 0, this.displayWidth, this.displayHeight);
        return this.textures[this.passIndex];
    }

    /**
     * Builds two RGBA textures of width×height, each attached to its own framebuffer. A repeat
     * call with the same size keeps the existing pair; a different size deletes the pair first and
     * rebuilds it.
     */
    public void allocateBuffers(final int width, final int height) {
        if (this.framebuffers != null && (this.bufferWidth != width || this.bufferHeight != height)) {
            this.releaseBuffers();
        }
        if (this.framebuffers == null) {
            this.bufferWidth = width;
            this.bufferHeight = height;
            this.framebuffers = new int[2];
            this.textures = new int[2];
            GLES20.glGenFramebuffers(2, this.framebuffers, 0);
            GLES20.glGenTextures(2, this.textures, 0);
            for (int i = 0; i < 2; ++i) {
                GLES20.glBindTexture(3553, this.textures[i]);
                // Null data allocates storage without uploading pixels; 6408 and 5121 are GL_RGBA
                // and GL_UNSIGNED_BYTE.
                GLES20.glTexImage2D(3553, 0, 6408, width, height, 0, 6408, 5121, (Buffer)null);
                // Linear filtering and clamp-to-edge wrapping (9729, 33071) are what GLES 2.0
                // allows for non-power-of-two textures without mipmaps.
                GLES20.glTexParameterf(3553, 10240, 9729.0f);
                GLES20.glTexParameterf(3553, 10241, 9729.0f);
                GLES20.glTexParameterf(3553, 10242, 33071.0f);
                GLES20.glTexParameterf(3553, 10243, 33071.0f);
                GLES20.glBindFramebuffer(36160, this.framebuffers[i]);
                GLES20.glFramebufferTexture2D(36160, 36064, 3553, this.textures[i], 0);
            }
            // Restores the default texture and framebuffer bindings, so drawing after allocation
            // goes to the screen again.
            GLES20.glBindTexture(3553, 0);
            GLES20.glBindFramebuffer(36160, 0);
        }
    }

    /**
     * The framebuffers and textures are deleted with glDeleteFramebuffers and glDeleteTextures.
     * Resetting the size to -1 makes renderBlurPass and renderBeautyPass return their
     * input until buffers are allocated again.
     */
    public void releaseBuffers() {
        if (this.textures != null) {
            GLES20.glDeleteTextures(2, this.textures, 0);
            this.textures = null;
        }
        if (this.framebuffers != null) {
            GLES20.glDeleteFramebuffers(2, this.framebuffers, 0);
            this.framebuffers = null;
        }
        this.bufferWidth = -1;
        this.bufferHeight = -1;
    }

    @Override
    protected void destroy() {
        // Parent teardown runs first, then the offscreen pair is deleted and the size reset.
        super.destroy();
        this.releaseBuffers();
    }

    public void setSmoothness(final int value) {
        // A value of 50 gives 0.25, the default; getSmoothness multiplies by 200 to give 50 back.
        this.smoothness = value / 200.0f;
    }

    public void setBeautyLevel(final int value) {
        // Integer division keeps only tens: 0–9 give 0, 15 gives 1, 100 gives 10; needsUpdate
        // records the change.
        this.beautyLevel = value / 10;
        this.needsUpdate = true;
    }

    public void setSharpness(final int value) {
        // A value of 36 gives 0.18, the default; getSharpness multiplies by 200 to reverse it.
        this.sharpness = value / 200.0f;
    }

    public void setBrightness(final int value) {
        // Maps 0–100 onto 0.8–1.5: 0 gives 0.8, 50 gives 1.15, 100 gives 1.5; the default 1.0 sits
        // near 28.6 on this scale, which is what getBrightness reports.
        this.brightness = value / 100.0f * 0.7f + 0.8f;
    }

    public void setSmoothLevel(final int level) {
        this.smoothLevel = level;
    }

    public void setWhitenLevel(final int level) {
        this.whitenLevel = level;
    }

    public void setSkinDetect(final int level) {
        this.skinDetect = level;
    }

    /**
     * Returns the tens value, not the original argument: after setBeautyLevel(35) this gives 3.
     */
    public int getBeautyLevel() {
        return this.beautyLevel;
    }

    public float getSmoothness() {
        return this.smoothness * 200.0f;
    }

    public float getSharpness() {
        return this.sharpness * 200.0f;
    }

    public float getBrightness() {
        // Inverse of setBrightness; float rounding can make the result differ slightly from the
        // integer that was set.
        return (this.brightness - 0.8f) / 0.7f * 100.0f;
    }

    public void setCropSize(final int width, final int height) {
        this.cropWidth = width;
        this.cropHeight = height;
    }
}
