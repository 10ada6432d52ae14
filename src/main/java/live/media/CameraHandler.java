/*
 * Runs on the holder's background looper and turns message 1 into a close of the camera, done only
 * if no user holds it while the holder's lock is held.
 */
package live.media;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class CameraHandler extends Handler {
	final CameraHolder cameraHolder;

	CameraHandler(CameraHolder cameraHolder, Looper looper) {
		super(looper);
		this.cameraHolder = cameraHolder;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			synchronized (cameraHolder) {
				if (cameraHolder.userCount == 0)
					cameraHolder.releaseCameraDevice();
				return;
			}
		}
	}
}
