/*
 * Passes each camera preview frame to the CameraView's input data through put, and drops the frame
 * when none is set.
 */
package live;

import android.hardware.Camera;

class PreviewFrameForwarder implements Camera.PreviewCallback {

    final CameraView cameraView;

    PreviewFrameForwarder(CameraView cameraView) {
        this.cameraView = cameraView;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (cameraView.inputData != null) {
            cameraView.inputData.put(data);
        }
    }
}
