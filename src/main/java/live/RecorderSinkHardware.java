/*
 * Links a DYMediaRecorder's video encoder to its record engine. Encoded video goes to the engine,
 * input buffers are exchanged through the recorder's input data, and onPrepared prepares the
 * engine and then starts capture. Each method first checks that the object it needs is present,
 * and otherwise returns 0 or null, or does nothing.
 */
package live;

import android.util.Log;

import live.media.LiveUtils;

class RecorderSinkHardware implements RecordSink {

    final DYMediaRecorder recorder;

    RecorderSinkHardware(DYMediaRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public int writeSample(byte[] data, int offset, long presentationTimeUs, int flags) {
        return recorder.recordEngine != null ?
                recorder.recordEngine.writeEncodedVideo(data, offset, presentationTimeUs, flags) : 0;
    }

    @Override
    public byte[] takeBuffer() {
        return recorder.inputData != null ? recorder.inputData.take() : null;
    }

    @Override
    public void returnBuffer(byte[] data) {
        if (recorder.inputData != null) {
            recorder.inputData.deliver(data);
        }
    }

    @Override
    public void onPrepared() {
        if (DYMediaRecorder.DEBUG) Log.i("ZC_JAVA_DYMediaRecorder", "[onPrepared]");
        // Without a video encoder there is no color format to pass, so the engine is not prepared
        // and capture never starts.
        if (recorder.videoEncoder != null) {
            int colorSency = recorder.videoEncoder.getColorFormat();
            // Stays -1 when there is no engine, so startCapture is then skipped.
            int recorderConfigCode = -1;

            if (recorder.recordEngine != null) {
                recorderConfigCode = recorder.recordEngine.prepare(
                        recorder.outputPath,
                        recorder.diskPath,
                        recorder.videoWidth,
                        recorder.videoHeight,
                        recorder.videoBitrate,
                        recorder.videoFrameRate,
                        recorder.videoAngle,
                        recorder.audioBitrate,
                        recorder.audioChannels,
                        recorder.audioSampleRate,
                        1,
                        LiveUtils.isAudioHardEncoderEnabled() ? 1 : 0,
                        colorSency
                );
            }
            // Only a zero result from prepare starts capture; any error code leaves capture
            // unstarted.
            if (recorderConfigCode == 0) {
                recorder.startCapture();
            }
        }
    }
}
