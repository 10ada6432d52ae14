/*
 * Dispatches messages posted to the camera view's handler onto a GLCameraView2, holding the view
 * only weakly so that a pending message does not keep the view alive. The renderer posts texture
 * and surface-ready messages, and the view posts delayed focus, preview-size and size-changed
 * messages. Each message becomes one call on the view.
 */
package live.gl;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

class CameraHandler extends PreviewHandler {

    public static final int MSG_SET_TEXTURE = 0;
    public static final int MSG_RESUME = 1;
    public static final int MSG_PAUSE = 2;
    public static final int MSG_PREVIEW_SIZE = 3;
    public static final int MSG_PREVIEW_CHANGED = 4;
    /**
     * Private, so the view posts this code as the literal 100 with a 500 ms delay.
     */
    private static final int MSG_AUTO_FOCUS = 100;
    private static final int FOCUS_DELAY_MS = 500;
    /**
     * Weak so that queued messages do not retain the view; after detach clears it, every later
     * message is dropped with an error log.
     */
    private WeakReference cameraView;

    public CameraHandler(GLCameraView2 view) {
        cameraView = new WeakReference<>(view);
    }

    public void detach() {
        cameraView.clear();
    }

    @Override
    public void handleMessage(Message inputMessage) {
        int what = inputMessage.what;
        GLCameraView2 glcameraview = (GLCameraView2) cameraView.get();
        if (null == glcameraview) {
            Log.e("ZC_JAVA_GLCameraView", "glcameraview is null");
            return;
        }
        if (GLCameraView2.DEBUG)
            Log.i("ZC_JAVA_GLCameraView", "[handleMessage] what:" + what);
        switch (what) {
            case MSG_SET_TEXTURE:
                glcameraview.setSurfaceTexture((SurfaceTexture) inputMessage.obj);
                break;
            case MSG_RESUME:
                glcameraview.markSurfaceCreated();
                break;
            case MSG_PAUSE:
                glcameraview.markSurfaceDestroyed();
                break;
            case MSG_AUTO_FOCUS:
                glcameraview.autoFocus((Camera.AutoFocusCallback) null);
                break;
            case MSG_PREVIEW_SIZE:
                glcameraview.applyPreviewSize();
                break;
            case MSG_PREVIEW_CHANGED:
                // arg1 and arg2 carry the width and height of the closest supported size chosen in
                // applyCameraParameters, sent only when it differs from the requested size.
                if (glcameraview.listener != null)
                    glcameraview.listener.onPreviewSizeChanged(inputMessage.arg1, inputMessage.arg2);
                break;
            default:
                throw new RuntimeException("unknow msg " + what);
        }


    }

}
