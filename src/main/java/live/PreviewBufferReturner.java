/*
 * Gives each buffer that the input data hands back to the camera for reuse as a preview callback
 * buffer, if a camera is open.
 */
package live;

class PreviewBufferReturner extends InputDataInterface.Callback {

    final CameraView cameraView;

    PreviewBufferReturner(CameraView cameraView) {
        this.cameraView = cameraView;
    }

    @Override
    public void onData(byte[] data) {
        if (cameraView.camera != null) {
            cameraView.camera.addCallbackBuffer(data);
        }
    }
}
