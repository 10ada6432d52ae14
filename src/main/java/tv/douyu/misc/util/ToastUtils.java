/*
 * Routes every show call to one main-thread method that keeps a single static Toast. It cancels
 * the old Toast before it makes the next one.
 */
package tv.douyu.misc.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import tv.douyu.base.SoraApplication;

/**
 * Shows short Toasts through the application context. Calls from any thread are handed to the
 * main thread; a message that is empty is not shown. A new message replaces the one on screen.
 */
public class ToastUtils {

    /**
     * Only read and written in showNow, which always runs on the main thread.
     */
    private static Toast toast;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void show(final String msg, final int duration) {
        // Checked before posting, so an empty message never reaches the main thread.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // When the call is already on the main thread, the Toast is shown at once without posting.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(msg, duration);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showNow(msg, duration);
                }
            });
        }
    }

    private static void showNow(String msg, int duration) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(SoraApplication.getInstance(), msg,
                duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void show(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    /** Shows a string resource. */
    public static void show(int resId) {
        // The resource is read on the calling thread; only the showing moves to the main thread.
        show(SoraApplication.getInstance().getString(resId), Toast.LENGTH_SHORT);
    }

    public static void show(int resId, int duration) {
        show(SoraApplication.getInstance().getString(resId), duration);
    }

    public static void showToast(String msg) {
        show(msg);
    }

    public static void showToast(int resId) {
        show(resId);
    }
}
