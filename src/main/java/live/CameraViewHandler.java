package live;

import android.os.Handler;
import android.os.Message;

/**
 * Runs camera UI events: 4 forwards the new preview size to the listener and 100 triggers autofocus.
 */
class CameraViewHandler extends Handler {
    final CameraView view;

    CameraViewHandler(CameraView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case CameraView.MSG_PREVIEW_SIZE_CHANGED:
                if (view.cameraListener != null) {
                    view.cameraListener.onPreviewSizeChanged(msg.arg1, msg.arg2);
                }
                break;
            case Constant.MSG_AUTO_FOCUS:
                view.autoFocus(null);
                break;
            default:
                break;
        }
    }
}
