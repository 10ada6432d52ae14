/*
 * Each new camera frame asks the renderer's surfaceView to render, so drawing follows the camera's
 * frame rate.
 */
package live.gl.magic;

import android.graphics.SurfaceTexture;

class FrameListener implements SurfaceTexture.OnFrameAvailableListener {
    final CameraRenderer owner;

    FrameListener(final CameraRenderer owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onFrameAvailable(final SurfaceTexture surfaceTexture) {
        this.owner.surfaceView.requestRender();
    }
}
