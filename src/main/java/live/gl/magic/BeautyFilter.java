/*
 * Beauty stage built on BeautyBlurFilter, with a pass-through vertex shader and a fragment shader
 * fetched from DYLiveCore using GlHelper's beauty shader key. Smoothing, brightening, whitening
 * and sharpening strengths are kept as fractions and pushed to the shader's params vec4.
 * singleStepOffset follows the output size. Uniform locations exist only after initUniforms, which
 * then re-pushes the stored strengths.
 */
package live.gl.magic;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import live.DYLiveCore;

public class BeautyFilter extends BeautyBlurFilter {

    private int singleStepOffsetLoc;
    private int paramsLoc;
    /**
     * These defaults equal setParams(81, 59, 56, 16).
     */
    private float skinSmoothStrength = 0.81f;
    private float brightenStrength = 0.59f;
    private float whitenStrength = 0.56f;
    private float sharpenStrength = 0.16f;

    public BeautyFilter(final Context context) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", DYLiveCore.getInstance().getShaderString(GlHelper.getBeautyShader()));
    }

    @Override
    protected void initUniforms() {
        super.initUniforms();
        this.singleStepOffsetLoc = GLES20.glGetUniformLocation(this.getProgram(), "singleStepOffset");
        this.paramsLoc = GLES20.glGetUniformLocation(this.getProgram(), "params");
        // Runs after the location lookup so paramsLoc is valid, and re-applies the stored
        // strengths each time the uniforms are set up.
        this.applyParams(this.skinSmoothStrength, this.brightenStrength, this.whitenStrength, this.sharpenStrength);
    }

    @Override
    protected void destroy() {
        super.destroy();
    }

    private void setSingleStepOffset(final float width, final float height) {
        // Step of two texels: a width of 720 gives about 0.00278.
        this.setFloatVec2(this.singleStepOffsetLoc, new float[] { 2.0f / width, 2.0f / height });
    }

    @Override
    public void onOutputSizeChanged(int width, final int height) {
        super.onOutputSizeChanged(width, height);
        this.setSingleStepOffset((float)width, (float)height);
    }

    @Override
    public void setParams(final int[] params) {
        // Only arrays with at least four entries change the strengths, and they also clear
        // skipBlur so the offscreen pass runs again.
        super.setParams(params);
        if (params != null && params.length > 3) {
            this.skipBlur = false;
            this.setParams(params[0], params[1], params[2], params[3]);
        }
    }

    /**
     * Takes 0–100 percentages; smooth 81 is stored as 0.81.
     */
    public void setParams(final int smooth, final int brighten, final int whiten, final int sharpen) {
        final float smoothValue = smooth / 100.0f;
        final float brightenValue = brighten / 100.0f;
        final float whitenValue = whiten / 100.0f;
        final float sharpenValue = sharpen / 100.0f;
        this.skinSmoothStrength = smoothValue;
        this.brightenStrength = brightenValue;
        this.whitenStrength = whitenValue;
        this.sharpenStrength = sharpenValue;
        this.applyParams(smoothValue, brightenValue, whitenValue, sharpenValue);
    }

    public void applyParams(final float smooth, final float brighten, final float whiten, final float sharpen) {
        Log.i("ZC_", "value:" + smooth + " " + brighten + " " + whiten + " " + sharpen);
        // The first three strengths are sent inverted and sharpen as is, so the defaults become
        // {0.19, 0.41, 0.44, 0.16}.
        this.setFloatVec4(this.paramsLoc, new float[] { 1.0f - smooth, 1.0f - brighten, 1.0f - whiten, sharpen });
    }

    /**
     * Writes a fixed vec4 straight to params without touching the stored strengths, so a later
     * initUniforms or setParams replaces it; levels other than 1–5 change nothing.
     */
    public void setPresetLevel(final int level) {
        Log.i("ZC_B", "[setBeautyLevel] level:" + level);
        switch (level) {
            case 1: {
                this.setFloatVec4(this.paramsLoc, new float[] { 1.0f, 1.0f, 0.15f, 0.15f });
                break;
            }
            case 2: {
                // This level uses setFloatVec4, like the other levels.
                this.setFloatVec4(this.paramsLoc, new float[] { 0.8f, 0.9f, 0.2f, 0.2f });
                break;
            }
            case 3: {
                this.setFloatVec4(this.paramsLoc, new float[] { 0.6f, 0.8f, 0.25f, 0.25f });
                break;
            }
            case 4: {
                this.setFloatVec4(this.paramsLoc, new float[] { 0.4f, 0.7f, 0.38f, 0.3f });
                break;
            }
            case 5: {
                this.setFloatVec4(this.paramsLoc, new float[] { 0.33f, 0.63f, 0.4f, 0.35f });
                break;
            }
        }
    }
}
