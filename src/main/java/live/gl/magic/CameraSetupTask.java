/*
 * Camera setup run through the renderer's queue. It resets texture coordinates for the current
 * camera and installs a PreviewCallback. It then copies preview and video sizes into the renderer,
 * allocates the blur buffers and calls applyFilterParams, which stays inactive until these sizes
 * are set.
 */
package live.gl.magic;

import android.util.Log;

import live.Constant;

class CameraSetupTask implements Runnable {
    final CameraRenderer owner;

    CameraSetupTask(final CameraRenderer owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        if (Constant.DEBUG_MODE) {
            Log.i(CameraRenderer.TAG, "setUpCamera");
        }
        final boolean frontCamera = this.owner.cameraView.isFrontCamera();
        this.owner.setRotationAndFlip(0, false, true, frontCamera);
        this.owner.setTextureRotation(frontCamera);
        this.owner.cameraView.setPreviewCallback(new PreviewCallback(this));
        this.owner.outputWidth = this.owner.cropWidth = this.owner.cameraView.getPreviewWidth();
        this.owner.outputHeight = this.owner.cropHeight = this.owner.cameraView.getPreviewHeight();
        this.owner.videoWidth = this.owner.cameraView.getVideoWidth();
        this.owner.videoHeight = this.owner.cameraView.getVideoHeight();
        // For a 1280×720 preview: yuvData 1,382,400 bytes (a 4:2:0 frame), smallYuvData 57,600
        // bytes, intBuffer 420×280 ints, thumbData 740×460 bytes.
        this.owner.yuvData = new byte[this.owner.cropWidth * this.owner.cropHeight * 3 / 2];
        this.owner.smallYuvData = new byte[this.owner.cropWidth * this.owner.cropHeight * 1 / 16];
        this.owner.intBuffer = new int[(this.owner.cropWidth / 4 + 100) * (this.owner.cropHeight / 4 + 100)];
        this.owner.thumbData = new byte[(this.owner.cropWidth / 2 + 100) * (this.owner.cropHeight / 2 + 100)];
        this.owner.applyFilterParams();
    }
}
