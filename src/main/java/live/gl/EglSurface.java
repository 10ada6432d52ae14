/*
 * Wraps one ExternalTexture together with two mirror flags that a renderer reads back. Texture
 * creation and release go straight to the wrapped drawer.
 */
package live.gl;

/**
 * The camera texture a GL renderer draws from: its drawer (ExternalTexture), how it is mirrored
 * (front camera), and its release.
 */
public class EglSurface {

    private ExternalTexture drawer;
    private boolean mirrorHorizontal;
    private boolean mirrorVertical;

    public EglSurface(ExternalTexture drawer) {
        this.drawer = drawer;
    }

    public ExternalTexture getDrawer() {
        return drawer;
    }

    public int createTextureObject() {
        return drawer.createTextureObject();
    }

    /**
     * Only stores the flags; a renderer must read them through the getters and apply them itself.
     */
    public void setMirror(boolean horizontal, boolean vertical) {
        this.mirrorHorizontal = horizontal;
        this.mirrorVertical = vertical;
    }

    public boolean isMirrorHorizontal() {
        return mirrorHorizontal;
    }

    public boolean isMirrorVertical() {
        return mirrorVertical;
    }

    /** Frees the texture; with doEglCleanup the drawer is dropped too. */
    public void release(boolean doEglCleanup) {
        if (drawer != null) {
            drawer.release();
            // Without cleanup the drawer is kept, so createTextureObject can make a new texture
            // later. After release(true) the drawer is null, and createTextureObject must not be
            // called.
            if (doEglCleanup) {
                drawer = null;
            }
        }
    }
}
