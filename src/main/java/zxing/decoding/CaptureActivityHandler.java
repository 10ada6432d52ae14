/*
 * Runs the scan loop between the camera, a background decode thread and the scanner screen. The
 * constructor starts the thread and the preview. Each preview frame goes to the decode thread's
 * handler, which rotates it, runs the reader and posts success or failure back to this handler on
 * the caller's looper. A failure asks for the next frame, while a success stops the loop until
 * restartPreview is called. The State field gates both the frame loop and the auto-focus loop, and
 * quit sets it to DONE, stops the thread and drops pending replies.
 */
package zxing.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Vector;

import tv.douyu.view.activity.ScannerActivity;
import zxing.camera.CameraManager;

/**
 * 扫码页的消息处理: 开始预览后不断取帧交给解码线程解码(zxing MultiFormatReader), 同时定时自动对焦;
 * 解码成功时把结果交给ScannerActivity.handleDecode, 失败则取下一帧
 */
public final class CaptureActivityHandler extends Handler {

    /**
     * Message codes shared by both handlers: AUTO_FOCUS and the two results come back to this
     * handler, while DECODE and QUIT go to the decode thread's handler.
     */
    static final int MSG_AUTO_FOCUS = 1;
    static final int MSG_DECODE = 2;
    static final int MSG_DECODE_SUCCEEDED = 3;
    static final int MSG_DECODE_FAILED = 4;
    static final int MSG_QUIT = 5;

    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final ScannerActivity activity;
    private final DecodeThread decodeThread;
    private State state;

    public CaptureActivityHandler(ScannerActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        this.activity = activity;
        decodeThread = new DecodeThread(decodeFormats, characterSet, new ResultPointCallback() {
            @Override
            public void foundPossibleResultPoint(ResultPoint point) {
                // Called on the decode thread while a frame is being read; the view guards its
                // point list with its own lock.
                if (CaptureActivityHandler.this.activity.getViewfinderView() != null) {
                    CaptureActivityHandler.this.activity.getViewfinderView().addPossibleResultPoint(point);
                }
            }
        });
        decodeThread.start();
        // Starting in SUCCESS is what lets the first restartPreviewAndDecode pass its guard and
        // move to PREVIEW.
        state = State.SUCCESS;
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case MSG_AUTO_FOCUS:
                if (state == State.PREVIEW) {
                    // Each focus completion posts MSG_AUTO_FOCUS here again, so focusing repeats
                    // only while a scan is running; in SUCCESS or DONE the loop ends.
                    CameraManager.get().requestAutoFocus(this, MSG_AUTO_FOCUS);
                }
                break;
            case MSG_DECODE_SUCCEEDED:
                // Leaving PREVIEW stops both loops: no new frame is asked for and the next focus
                // reply is ignored.
                state = State.SUCCESS;
                activity.handleDecode((Result) message.obj, null);
                break;
            case MSG_DECODE_FAILED:
                state = State.PREVIEW;
                // A failed frame asks for exactly one more, so at most one frame is in flight at a
                // time.
                CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), MSG_DECODE);
                break;
            default:
                break;
        }
    }

    /**
     * 重新开始预览和解码(上一次结果处理完后)
     */
    public void restartPreview() {
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    private void restartPreviewAndDecode() {
        // The guard makes a call while already in PREVIEW do nothing, so frame requests and focus
        // loops are never doubled.
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), MSG_DECODE);
            CameraManager.get().requestAutoFocus(this, MSG_AUTO_FOCUS);
            activity.drawViewfinder();
        }
    }

    /**
     * 停止预览和解码线程
     */
    public void quit() {
        // DONE is set first, so a focus reply that still arrives is not re-requested.
        state = State.DONE;
        CameraManager.get().stopPreview();
        Message.obtain(decodeThread.getHandler(), MSG_QUIT).sendToTarget();
        try {
            // Waits at most 500 ms for the decode looper to end; an interrupt is ignored and
            // quitting goes on.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // 继续退出
        }
        // Results or focus replies posted before the thread stopped are dropped, so none reach the
        // activity after quit.
        removeMessages(MSG_DECODE_SUCCEEDED);
        removeMessages(MSG_DECODE_FAILED);
        removeMessages(MSG_AUTO_FOCUS);
    }

    /**
     * 解码线程: 在自己的Looper上解码预览帧
     */
    private final class DecodeThread extends Thread {
        private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        private volatile Handler handler;
        private final Object lock = new Object();

        DecodeThread(Vector<BarcodeFormat> decodeFormats, String characterSet, ResultPointCallback callback) {
            // EnumSet.copyOf throws on an empty collection that is not an EnumSet, so both null
            // and empty fall back to a fixed list of formats.
            if (decodeFormats == null || decodeFormats.isEmpty()) {
                hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.EAN_13,
                        BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.CODE_128, BarcodeFormat.CODE_39));
            } else {
                hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.copyOf(decodeFormats));
            }
            if (characterSet != null) {
                hints.put(DecodeHintType.CHARACTER_SET, characterSet);
            }
            // The reader reports candidate points through this callback, on the decode thread.
            hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, callback);
        }

        Handler getHandler() {
            synchronized (lock) {
                // Blocks the caller until run has created the handler; the loop guards against
                // wakeups before that, and an interrupt only makes it wait again.
                while (handler == null) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        // keep waiting
                    }
                }
            }
            return handler;
        }

        @Override
        public void run() {
            Looper.prepare();
            final MultiFormatReader reader = new MultiFormatReader();
            reader.setHints(hints);
            synchronized (lock) {
                // Created after Looper.prepare on this thread, so its messages, and hence every
                // decode, run here rather than on the caller's thread.
                handler = new Handler() {
                    @Override
                    public void handleMessage(Message message) {
                        if (message.what == MSG_DECODE) {
                            decode(reader, (byte[]) message.obj, message.arg1, message.arg2);
                        } else if (message.what == MSG_QUIT) {
                            Looper looper = Looper.myLooper();
                            if (looper != null) {
                                looper.quit();
                            }
                        }
                    }
                };
                lock.notifyAll();
            }
            // Runs until MSG_QUIT quits the looper, which ends the thread.
            Looper.loop();
        }

        private void decode(MultiFormatReader reader, byte[] data, int width, int height) {
            // 预览帧是横向的, 旋转90度成竖向后再解码
            byte[] rotated = new byte[data.length];
            // Moves source pixel (x, y) to row x, column height-1-y of an image height pixels
            // wide, a 90-degree clockwise turn; for a 4x3 frame, (0,0) lands at index 2 and (3,2)
            // at index 9. Only the first width*height bytes, the luminance plane, are moved, and
            // the rest of rotated stays zero.
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int target = x * height + height - y - 1;
                    // Skips any index past either array's end instead of throwing.
                    if (target < rotated.length && y * width + x < data.length) {
                        rotated[target] = data[y * width + x];
                    }
                }
            }
            Result rawResult = null;
            try {
                // Width and height are swapped here to describe the rotated image.
                PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(rotated, height, width);
                rawResult = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException re) {
                // 本帧没有识别到
            } catch (RuntimeException e) {
                // 帧数据异常, 跳过
            } finally {
                // Clears the reader's state after every frame, whether or not a code was found.
                reader.reset();
            }
            if (rawResult != null) {
                Message.obtain(CaptureActivityHandler.this, MSG_DECODE_SUCCEEDED, rawResult).sendToTarget();
            } else {
                Message.obtain(CaptureActivityHandler.this, MSG_DECODE_FAILED).sendToTarget();
            }
        }
    }
}
