/*
 * Receives captured audio chunks with their valid byte count, and error codes.
 */
package live;

public interface AudioCaptureCallback {
    public void onAudioData(byte[] audioData, int bufferReadResult);
    public void onError(int ERRORCODE);
}
