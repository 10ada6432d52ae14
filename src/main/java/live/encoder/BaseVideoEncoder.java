package live.encoder;

/**
 * Base of the video encoders that a recorder drives (HardwareMediaRecorder, live.VideoEncoder):
 * the AVC codec of VideoEncoder, started, drained and stopped by its subclass.
 */
public class BaseVideoEncoder extends VideoEncoder {
}
