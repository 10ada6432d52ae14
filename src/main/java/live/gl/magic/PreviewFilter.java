/*
 * Uses the default pass-through shaders, so each pixel is copied unchanged.
 */
package live.gl.magic;

/**
 * The preview stage of the camera renderer: copies the camera frame (a 2D texture) into its own
 * framebuffer texture at the output size (applyBeauty), with the plain pass-through shaders.
 */
public class PreviewFilter extends BeautyBlurFilter {

    public PreviewFilter() {
        super(DEFAULT_VERTEX_SHADER, DEFAULT_FRAGMENT_SHADER);
    }
}
