/*
 * Singleton built by init with the application context; get returns null until init runs. Calls go
 * init, openCamera, startPreview, then repeated requestPreviewFrame and requestAutoFocus, and
 * finally stopPreview or closeCamera. Each request stores a handler that its callback uses once
 * and then clears, so the caller must request again for every frame or focus cycle. The framing
 * rectangles are computed lazily from the display metrics and preview size, and cached until
 * closeCamera.
 */
package zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * 扫码用的相机管理(单例): 打开/关闭后置相机、预览、按需取一帧预览数据和自动对焦,
 * 计算屏幕中央的取景框并把取景框内的预览数据交给解码
 */
public final class CameraManager {

    private static final int MIN_FRAME_SIZE = 240;
    private static final int MAX_FRAME_SIZE = 720;

    private static CameraManager cameraManager;

    private final Context context;
    private Camera camera;
    /**
     * Makes repeated startPreview and stopPreview calls no-ops, and gates both requests.
     */
    private boolean previewing;
    private Point screenResolution;
    private Point cameraResolution;
    private Rect framingRect;
    private Rect framingRectInPreview;

    private Handler previewHandler;
    private int previewMessage;
    private Handler autoFocusHandler;
    private int autoFocusMessage;

    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            Handler handler = previewHandler;
            if (handler != null && cameraResolution != null) {
                Message message = handler.obtainMessage(previewMessage, cameraResolution.x, cameraResolution.y, data);
                message.sendToTarget();
                // Cleared so that only one message goes out per request.
                previewHandler = null;
            }
        }
    };

    private final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            Handler handler = autoFocusHandler;
            if (handler != null) {
                // 隔一段时间再对焦一次
                Message message = handler.obtainMessage(autoFocusMessage, success);
                // obj is the autoboxed success flag.
                handler.sendMessageDelayed(message, 1500L);
                autoFocusHandler = null;
            }
        }
    };

    private CameraManager(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        if (cameraManager == null) {
            // The static field holds the application context rather than an Activity, and later
            // init calls keep the first instance.
            cameraManager = new CameraManager(context.getApplicationContext());
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    /**
     * 打开后置相机并把预览输出到holder
     */
    public void openCamera(SurfaceHolder holder) throws IOException {
        // A second call while the camera is open does nothing, even with a different holder.
        if (camera == null) {
            camera = Camera.open();
            // Camera.open returns null when there is no back-facing camera.
            if (camera == null) {
                throw new IOException("camera not available");
            }
            camera.setPreviewDisplay(holder);
            initParameters();
        }
    }

    private void initParameters() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenResolution = new Point(metrics.widthPixels, metrics.heightPixels);
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size best = null;
        if (parameters.getSupportedPreviewSizes() != null) {
            // 预览尺寸取与屏幕(横向)像素数最接近的
            long target = (long) screenResolution.x * screenResolution.y;
            // Longs rule out overflow in the pixel products. A 1080x1920 screen is 2073600 pixels,
            // so 1920x1080 matches exactly and beats 1280x720.
            for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
                if (best == null || Math.abs((long) size.width * size.height - target)
                        < Math.abs((long) best.width * best.height - target)) {
                    best = size;
                }
            }
        }
        if (best != null) {
            parameters.setPreviewSize(best.width, best.height);
            cameraResolution = new Point(best.width, best.height);
        } else {
            Camera.Size size = parameters.getPreviewSize();
            // Without any usable size, the screen dimensions are swapped to match the landscape
            // preview.
            cameraResolution = size == null ? new Point(screenResolution.y, screenResolution.x) : new Point(size.width, size.height);
        }
        try {
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            // 个别设备不支持, 使用默认参数
        }
        // Rotates only the on-screen preview; callback frames stay landscape, which
        // getFramingRectInPreview accounts for.
        camera.setDisplayOrientation(90);
    }

    public void closeCamera() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
        // Dropping the cached rects makes the next session recompute them.
        framingRect = null;
        framingRectInPreview = null;
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // Clearing the callback and both handlers means a late frame or focus result is
            // dropped.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewHandler = null;
            autoFocusHandler = null;
            previewing = false;
        }
    }

    /**
     * 取下一帧预览数据, 以message(arg1=宽, arg2=高, obj=数据)发给handler
     */
    public void requestPreviewFrame(Handler handler, int message) {
        if (camera != null && previewing) {
            previewHandler = handler;
            previewMessage = message;
            // A new request made before the frame arrives replaces the handler and message.
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /**
     * 自动对焦, 完成后以message发给handler
     */
    public void requestAutoFocus(Handler handler, int message) {
        if (camera != null && previewing) {
            autoFocusHandler = handler;
            autoFocusMessage = message;
            try {
                camera.autoFocus(autoFocusCallback);
            } catch (RuntimeException e) {
                // On failure no message is ever sent, so the caller must request again.
                autoFocusHandler = null;
            }
        }
    }

    /**
     * 屏幕上的取景框: 居中的正方形, 边长为屏幕宽度的5/8(限制在240~720像素)
     */
    public Rect getFramingRect() {
        if (framingRect == null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int size = metrics.widthPixels * 5 / 8;
            size = Math.max(MIN_FRAME_SIZE, Math.min(MAX_FRAME_SIZE, size));
            int left = (metrics.widthPixels - size) / 2;
            // Only the horizontal position is centred; the box starts one third of the way down
            // the spare height. For a 1080x1920 screen this gives a side of 675, left 202 and top
            // 415.
            int top = (metrics.heightPixels - size) / 3;
            framingRect = new Rect(left, top, left + size, top + size);
        }
        return framingRect;
    }

    /**
     * 取景框换算到预览数据中的区域(预览为横向, 屏幕为竖向)
     */
    public Rect getFramingRectInPreview() {
        if (framingRectInPreview == null) {
            Rect rect = new Rect(getFramingRect());
            if (cameraResolution == null || screenResolution == null) {
                // Without both resolutions, the screen rect is returned uncached.
                return rect;
            }
            // Screen x is scaled by the preview height and screen y by the preview width, giving a
            // portrait frame. With a 1280x720 preview and the 1080x1920 screen above, this gives
            // left 134, top 276, right 584 and bottom 726.
            rect.left = rect.left * cameraResolution.y / screenResolution.x;
            rect.right = rect.right * cameraResolution.y / screenResolution.x;
            rect.top = rect.top * cameraResolution.x / screenResolution.y;
            rect.bottom = rect.bottom * cameraResolution.x / screenResolution.y;
            framingRectInPreview = rect;
        }
        return framingRectInPreview;
    }

    /**
     * 把竖屏方向的预览数据中取景框内的部分作为解码的亮度源
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRectInPreview();
        // Clamping keeps the crop inside the frame and at least 1x1. For a 720x1280 frame, the
        // rect above gives a 450x450 crop at 134,276.
        int left = Math.max(0, Math.min(rect.left, width - 1));
        int top = Math.max(0, Math.min(rect.top, height - 1));
        int w = Math.max(1, Math.min(rect.width(), width - left));
        int h = Math.max(1, Math.min(rect.height(), height - top));
        // false means no horizontal flip.
        return new PlanarYUVLuminanceSource(data, width, height, left, top, w, h, false);
    }
}
