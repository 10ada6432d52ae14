/*
 * Adds a strength uniform to the pass-through draw. setLevel clamps the level and stores level /
 * 10, and every draw uploads that value just before the quad.
 */
package live.gl.magic;

import android.opengl.GLES20;

/**
 * The beauty stage of the camera renderer's encoder output: draws the frame into its framebuffer
 * texture (applyBeauty) and lightens the mid-tones by the beauty level: each colour is mixed
 * toward its square root by level / 10 (level 0 leaves the frame as it is, 5 mixes half way).
 */
public class BeautyStage extends BeautyBlurFilter {

    private static final String LEVEL_FRAGMENT_SHADER = "" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform lowp float strength;\n" +
            "void main()\n" +
            "{\n" +
            "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    gl_FragColor = vec4(mix(color.rgb, sqrt(color.rgb), strength), color.a);\n" +
            "}";

    private volatile float strength;

    public BeautyStage() {
        super(DEFAULT_VERTEX_SHADER, LEVEL_FRAGMENT_SHADER);
    }

    /** Beauty level 0..10. */
    public void setLevel(int level) {
        // The level is clamped to 0..10 first: 7 gives 0.7, 15 gives 1.0, and -3 gives 0. A colour
        // of 0.25 at strength 0.5 becomes 0.375.
        strength = Math.max(0, Math.min(10, level)) / 10.0f;
    }

    public float getStrength() {
        return strength;
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        // Read straight from the volatile field on each draw rather than through runOnDraw, so a
        // level set from another thread shows on the next frame.
        GLES20.glUniform1f(strengthLoc, strength);
    }
}
