/*
 * Passes each captured buffer to the encoder only while it is enabled: into the hardware encoder's
 * input queue, or to deliverFrame with the current monotonic time in microseconds. Capture errors
 * reach the info listener as code -106.
 */
package live;

import live.media.LiveUtils;

class AudioFrameListener implements AudioCaptureCallback {

    final AudioEncoder encoder;

    AudioFrameListener(AudioEncoder encoder) {
        this.encoder = encoder;
    }

    @Override
    public void onAudioData(byte[] data, int size) {
        if (encoder.isEnabled()) {
            if (LiveUtils.isAudioHardEncoderEnabled()) {
                encoder.queueInput(data, size);
            } else {
                encoder.deliverFrame(data, size, System.nanoTime() / 1000);
            }
        }
    }

    @Override
    public void onError(int error) {
        if (encoder.infoListener != null) {
            encoder.infoListener.onInfo(-106, 0, 0);
        }
    }
}
