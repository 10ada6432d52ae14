/*
 * Connects the video encoder to a HardwareMediaRecorder. Encoded samples go to its engine, input
 * buffers are taken from and given back through its data interface, and onPrepared prepares the
 * engine with the recorder's configured values.
 */
package live;

import android.util.Log;

import live.media.LiveUtils;

class HardwareRecorderSink implements RecordSink {

    final HardwareMediaRecorder recorder;

    HardwareRecorderSink(HardwareMediaRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public int writeSample(byte[] data, int offset, long presentationTimeUs, int flags) {
        return recorder.engine.writeEncodedVideo(data, offset, presentationTimeUs, flags);
    }

    @Override
    public byte[] takeBuffer() {
        return recorder.dataInterface != null ? recorder.dataInterface.take() : null;
    }

    @Override
    public void returnBuffer(byte[] data) {
        if (recorder.dataInterface != null) {
            recorder.dataInterface.deliver(data);
        }
    }

    @Override
    public void onPrepared() {
        if (HardwareMediaRecorder.debug) Log.i("ZC_JAVA_DYMediaHardRecorder", "[onPrepared]");
        int res1;
        int colorSency = recorder.videoEncoder.getColorFormat();
        res1 = recorder.engine.prepare(recorder.outputPath, recorder.outputName,
                recorder.width, recorder.height, recorder.bitrate, recorder.frameRate, recorder.audioBitrate, recorder.sampleRate, recorder.channelCount, recorder.audioFormat,
                1, LiveUtils.isAudioHardEncoderEnabled() ? 1 : 0,
                colorSency);
        // Audio capture and the engine start only when prepare returns 0; any other code leaves
        // them unstarted.
        if (res1 == 0) {
            recorder.startCapture();
        }
    }
}
