/*
 * Samples an external texture, applying the textureTransform matrix to each texture coordinate. By
 * default it compiles a pass-through program: the vertex shader transforms the coordinate and the
 * fragment shader copies the sampled colour. setSizeAndBlur chooses what happens next. With blur
 * on, it rebuilds the program from the blur vertex shader and a fragment shader supplied by
 * DYLiveCore. With blur off, it reinitialises uniforms on the current program. In both cases it
 * then allocates buffers for the given size.
 */
package live.gl.magic;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import live.DYLiveCore;

public class ExternalBlurFilter extends BeautyBlurFilter {

    /**
     * Besides the transformed coordinate, this shader outputs twelve sample coordinates around it.
     * There are four at (±4, ±4) steps, four at (±2, ±2) and four at 4 steps along each axis. One
     * step is (imageWidthFactor, imageHeightFactor) times radiusFactor. Example: with factors 0.01
     * and 0.02 and radiusFactor 1, blurCoordinates0 lies 0.04 lower in u and 0.08 lower in v than
     * textureCoordinate.
     */
    private static final String blurVertexShader = "" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "uniform mat4 textureTransform;\n" +
            "uniform float imageWidthFactor;\n" +
            "uniform float imageHeightFactor;\n" +
            "uniform float radiusFactor;\n" +
            "varying vec2 textureCoordinate;\n" +
            "varying vec2 blurCoordinates0;\n" +
            "varying vec2 blurCoordinates1;\n" +
            "varying vec2 blurCoordinates2;\n" +
            "varying vec2 blurCoordinates3;\n" +
            "varying vec2 blurCoordinates4;\n" +
            "varying vec2 blurCoordinates5;\n" +
            "varying vec2 blurCoordinates6;\n" +
            "varying vec2 blurCoordinates7;\n" +
            "varying vec2 blurCoordinates8;\n" +
            "varying vec2 blurCoordinates9;\n" +
            "varying vec2 blurCoordinates10;\n" +
            "varying vec2 blurCoordinates11;\n" +
            "void main()\n" +
            "{\n" +
            "\ttextureCoordinate = (textureTransform * inputTextureCoordinate).xy;\n" +
            "\tgl_Position = position;\n" +
            "   vec2 singleStepOffset = vec2(imageWidthFactor,imageHeightFactor)*radiusFactor;\n" +
            "\tblurCoordinates0 = textureCoordinate.xy + singleStepOffset * vec2(-4.,-4.);\n" +
            "   blurCoordinates1 = textureCoordinate.xy + singleStepOffset * vec2(4.,-4.);\n" +
            "\tblurCoordinates2 = textureCoordinate.xy + singleStepOffset * vec2(-4.,4.);\n" +
            "   blurCoordinates3 = textureCoordinate.xy + singleStepOffset * vec2(4.,4.);\n" +
            "\tblurCoordinates4 = textureCoordinate.xy + singleStepOffset * vec2(-2.,-2.);\n" +
            "   blurCoordinates5 = textureCoordinate.xy + singleStepOffset * vec2(2.,-2.);\n" +
            "\tblurCoordinates6 = textureCoordinate.xy + singleStepOffset * vec2(2.,2.);\n" +
            "\tblurCoordinates7 = textureCoordinate.xy + singleStepOffset * vec2(-2.,2.);\n" +
            "   blurCoordinates8 = textureCoordinate.xy + singleStepOffset * vec2(0.,-4.);\n" +
            "\tblurCoordinates9 = textureCoordinate.xy + singleStepOffset * vec2(4.,0.);\n" +
            "   blurCoordinates10 = textureCoordinate.xy + singleStepOffset * vec2(-4.,0);\n" +
            "\tblurCoordinates11 = textureCoordinate.xy + singleStepOffset * vec2(0.,4.);\n" +
            "}";
    private static final String vertexShader = "" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "\n" +
            "uniform mat4 textureTransform;\n" +
            "varying vec2 textureCoordinate;\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "\ttextureCoordinate = (textureTransform * inputTextureCoordinate).xy;\n" +
            "\tgl_Position = position;\n" +
            "}";
    /**
     * An external texture can only be read through the GL_OES_EGL_image_external extension and a
     * samplerExternalOES uniform; a sampler2D cannot sample one.
     */
    private static final String fragmentShader = "" +
            "#extension GL_OES_EGL_image_external : require\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "\n" +
            "uniform samplerExternalOES inputImageTexture;\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "\tgl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}";

    public ExternalBlurFilter() {
        super(vertexShader, fragmentShader);
        // textureTarget is the target used for glBindTexture in these filters; here it is set to
        // the external target that samplerExternalOES reads.
        textureTarget = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
    }

    /**
     * This builds a program from the blur vertex shader with the fragment shader chosen by
     * DYLiveCore. The textureTransform location is then looked up again, because the program
     * handle has changed.
     */
    protected void setupBlurShader() {
        // Replaces the program with one built from the blur vertex shader and DYLiveCore's
        // fragment shader.
        super.initProgram(blurVertexShader, DYLiveCore.getInstance().getFragmentShader());
        textureTransformLoc = GLES20.glGetUniformLocation(programId, "textureTransform");
    }

    /**
     * The program is settled first, and only then does super.allocateBuffers run. With blur false,
     * only initUniforms is called, so whichever program is current stays in place.
     */
    public void setSizeAndBlur(int w, int h, boolean blur) {
        if (blur) {
            setupBlurShader();
        } else {
            initUniforms();
        }
        super.allocateBuffers(w, h);
    }
}
