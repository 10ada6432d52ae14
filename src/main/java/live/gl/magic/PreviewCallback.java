package live.gl.magic;

import live.gl.FrameCallback;

/**
 * Keeps a copy of the latest preview frame, only when filter type 2 has skin detection on and the
 * YUV buffer has already been allocated.
 */
class PreviewCallback implements FrameCallback {
    final CameraSetupTask owner;

    PreviewCallback(final CameraSetupTask owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onFrameData(final byte[] array) {
        if (this.owner.owner.filterType == FilterFactory.TYPE_MAGIC_BEAUTY && this.owner.owner.skinDetect && this.owner.owner.yuvData != null) {
            this.owner.owner.yuvData = array.clone();
        }
    }
}
