/*
 * Draws the scan overlay on each frame from the camera manager's framing rectangle: a dim mask
 * around it, corner marks, a moving laser line and the candidate points found while decoding.
 * onDraw reschedules itself every 20 ms for the frame area, which keeps the laser moving. The
 * decode thread adds points through addPossibleResultPoint, and onDraw takes them under the view's
 * lock, so each batch is drawn once.
 */
package zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

import zxing.camera.CameraManager;

/**
 * 扫码取景框: 取景框外半透明遮罩, 框的四角, 上下移动的扫描线和解码时发现的特征点
 */
public final class ViewfinderView extends View {

    private static final long ANIMATION_DELAY = 20L;
    private static final int MASK_COLOR = 0x60000000;
    private static final int FRAME_COLOR = Color.parseColor("#ff7700");
    private static final int POINT_COLOR = 0xC0FFFF00;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Used to scale the corner, laser and point sizes from dp to pixels.
     */
    private final float density;
    /**
     * -1 lies above any frame, so the next draw restarts the laser at the top.
     */
    private int laserTop = -1;
    private List<ResultPoint> possibleResultPoints = new ArrayList<>();

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CameraManager cameraManager = CameraManager.get();
        // With no camera manager yet, nothing is drawn and no redraw is scheduled.
        if (cameraManager == null) {
            return;
        }
        Rect frame = cameraManager.getFramingRect();
        int width = getWidth();
        int height = getHeight();

        paint.setColor(MASK_COLOR);
        // The four strips leave columns frame.left through frame.right and rows frame.top through
        // frame.bottom undimmed.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        // 四角
        paint.setColor(FRAME_COLOR);
        // At density 2 each corner is two bars 40 px long and 8 px thick, one along each edge.
        int cornerLength = (int) (20 * density);
        int cornerWidth = (int) (4 * density);
        canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + cornerWidth, frame.top + cornerLength, paint);
        canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.top, frame.right, frame.top + cornerLength, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerWidth, frame.left + cornerLength, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + cornerWidth, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerLength, frame.bottom - cornerWidth, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.bottom - cornerLength, frame.right, frame.bottom, paint);

        // 扫描线
        if (laserTop < frame.top || laserTop > frame.bottom - 2 * density) {
            // With density 2 and a frame from 100 to 500, the line restarts at 100, is drawn at
            // 106, moves 6 px per frame and is sent back to the top once it passes 496.
            laserTop = frame.top;
        }
        laserTop += (int) (3 * density);
        canvas.drawRect(frame.left + cornerWidth, laserTop, frame.right - cornerWidth, laserTop + 2 * density, paint);

        // 特征点
        List<ResultPoint> points;
        synchronized (this) {
            // Swaps in a fresh list under the lock, so points the decode thread adds during
            // drawing go into the next batch.
            points = possibleResultPoints;
            if (!points.isEmpty()) {
                possibleResultPoints = new ArrayList<>();
            }
        }
        if (!points.isEmpty()) {
            paint.setColor(POINT_COLOR);
            for (ResultPoint point : points) {
                // Point coordinates are drawn relative to the frame's top-left corner.
                canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 3 * density, paint);
            }
        }

        // Only the frame area is invalidated; at 20 ms this asks for about 50 redraws a second.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }

    /**
     * 重新开始绘制取景框
     */
    public void drawViewfinder() {
        laserTop = -1;
        invalidate();
    }

    /**
     * Called from the decode thread; synchronising on the view matches the swap in onDraw.
     */
    public void addPossibleResultPoint(ResultPoint point) {
        synchronized (this) {
            List<ResultPoint> points = possibleResultPoints;
            points.add(point);
        }
    }
}
