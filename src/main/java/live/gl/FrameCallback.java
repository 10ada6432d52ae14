/*
 * Callback interface for raw camera preview bytes, called once per frame.
 */
package live.gl;

/**
 * Receives each camera preview frame (NV21 bytes).
 */
public interface FrameCallback {

    void onFrameData(byte[] data);
}
