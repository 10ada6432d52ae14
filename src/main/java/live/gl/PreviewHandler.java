/*
 * A Handler subclass that only adds two message codes. Its constructors pass straight to Handler,
 * so the no-argument one binds to the calling thread's Looper.
 */
package live.gl;

import android.os.Handler;
import android.os.Looper;

/**
 * The handler through which a GL renderer reports to its camera view: MSG_SET_TEXTURE with the
 * SurfaceTexture the camera should draw into, then MSG_RESUME once the surface is ready.
 */
public class PreviewHandler extends Handler {

    public static final int MSG_SET_TEXTURE = 0;
    public static final int MSG_RESUME = 1;

    public PreviewHandler() {
        super();
    }

    public PreviewHandler(Looper looper) {
        super(looper);
    }

    public PreviewHandler(Looper looper, Handler.Callback callback) {
        super(looper, callback);
    }
}
