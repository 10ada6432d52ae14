/*
 * FrameLayout base for views placed in a window through WindowManager that can be dragged and
 * tapped. setWindowParams must come before any touch or resize, because onTouch,
 * updateViewPosition and setViewSize use windowManager and layoutParams directly. Subclasses set
 * this view as the OnTouchListener of their children. On DOWN, onTouch records where the touch and
 * the window start; on MOVE it shifts the window by the touch delta; on UP it either reports a tap
 * through handleTap or applies the final move, then saves the position. Taps arrive later through
 * the handler as MSG_CLICK or MSG_DOUBLE_CLICK. Every message is then also passed to onMessage, so
 * subclasses can run their own message codes on the same handler.
 */
package com.dy.live.widgets.float_view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.orhanobut.logger.MasterLog;

public class FloatBaseView extends FrameLayout implements View.OnTouchListener {
    private static final String TAG = "ZC_FloatBaseView";

    /**
     * Marker value for setViewSize meaning "leave this dimension unchanged".
     */
    public static final int SIZE_KEEP = -100;
    private static final int MSG_CLICK = 10000;
    private static final int MSG_DOUBLE_CLICK = 10001;
    /**
     * A click or double click is delivered 200 ms after the UP that caused it, and two UPs less
     * than 150 ms apart count as a double click.
     */
    private static final int DELAY_CLICK_MS =200;
    private static final int DOUBLE_CLICK_INTERVAL_MS =150;

    protected WindowManager windowManager;
    protected WindowManager.LayoutParams layoutParams;
    /**
     * Both stay -1 until savePosition runs with layoutParams set.
     */
    private int locationX=-1,locationY=-1;
    private float touchX, touchY;
    private long lastTouchTime=0;
    private int savedWidth;
    private int savedHeight;
    /**
     * Created with no Looper argument, so it runs on the thread that built the view. Click codes
     * go to the listener first, and then every message, click codes included, goes to onMessage.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            MasterLog.c("handleMessage:" + msg.what + ",mFlaotViewListener:" + clickListener);
            switch (msg.what) {
                case MSG_CLICK:
                    if (clickListener != null) {
                        clickListener.onClick((View) msg.obj);
                    }
                    break;
                case MSG_DOUBLE_CLICK:
                    if (clickListener != null) {
                        clickListener.onDoubleClick((View) msg.obj);
                    }
                    break;
            }
            onMessage(msg);
        }
    };
    private float touchStartY;
    private float touchStartX;
    private float viewStartX;
    private float viewStartY;

    public FloatBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public FloatBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FloatBaseView(Context context) {
        super(context);
        init();
    }

    private void init() {
        onInit();
    }

    public void onInit() {
    }

    public void setWindowParams(WindowManager windowManager,
            WindowManager.LayoutParams params) {
        this.windowManager = windowManager;
        this.layoutParams = params;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Raw screen coordinates are used, so moving the window under the finger does not change
        // the reference frame.
        touchX = event.getRawX();
        touchY = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // DOWN takes a snapshot of the window position and the touch start; every later
                // MOVE or UP delta is measured from these.
                viewStartX = layoutParams.x;
                viewStartY = layoutParams.y;
                touchX = touchStartX = event.getRawX();
                touchY = touchStartY = event.getRawY();
                MasterLog.c("startX" + touchStartX + "====startY" + touchStartY);
                break;
            case MotionEvent.ACTION_UP:
                if (!handleTap(v)) {
                    updateViewPosition();
                }
                savePosition();
                break;
            case MotionEvent.ACTION_MOVE:
                updateViewPosition();
                break;
        }
        // Always consumes the event, so MOVE and UP keep coming to this listener.
        return true;
    }
    public int getLocationX() {
        return locationX;
    }
    public int getLocationY() {
        return locationY;
    }
    public void savePosition(){
        if (layoutParams != null) {
            this.locationX=layoutParams.x;
            this.locationY=layoutParams.y;
        }
    }

    /**
     * Posts a click or double click for the view; returns false if the touch moved too far to be a tap.
     */
    private boolean handleTap(View v) {

        long currentTime=System.currentTimeMillis();
        // The interval is measured from the previous UP, and lastTouchTime is updated on every UP
        // whether or not it counts as a tap.
        long interval=currentTime-lastTouchTime;
        lastTouchTime=currentTime;
        MasterLog.c("[onClick]:" + interval+",x:"+(touchX-touchStartX) + ",y" + (touchY - touchStartY));
        // Example: UPs at 700 and 1000 ms give an interval of 300, so with under 15 px of movement
        // a click is queued for 200 ms later. A further UP at 1100 ms gives 100, which cancels
        // that click and queues a double click, whatever the movement.
        if(interval>DOUBLE_CLICK_INTERVAL_MS){
            if(Math.abs(touchX-touchStartX)<15&&Math.abs(touchY-touchStartY)<15) {
                handler.removeMessages(MSG_CLICK);
                handler.removeMessages(MSG_DOUBLE_CLICK);
                handler.sendMessageDelayed(handler.obtainMessage(MSG_CLICK, v), DELAY_CLICK_MS);
                return true;
            }
        }else{
            handler.removeMessages(MSG_CLICK);
            handler.removeMessages(MSG_DOUBLE_CLICK);
            handler.sendMessageDelayed(handler.obtainMessage(MSG_DOUBLE_CLICK, v), DELAY_CLICK_MS);
            return true;
        }
        // The touch moved 15 px or more on some axis, so the caller treats it as the end of a
        // drag.
        return false;
    }

    public interface FloatBaseViewListener {
        public void onDoubleClick(View v);
        public void onClick(View v);
    }
    private FloatBaseViewListener clickListener;
    public void setOnFloatBaseClickListener(FloatBaseViewListener clickListener) {
        this.clickListener = clickListener;
    }

    private void updateViewPosition() {
        // New position is the start position plus the touch delta; for example, a window at x=100
        // with a touch going from 50 to 80 moves to x=130.
        layoutParams.x = (int) (viewStartX + (touchX - touchStartX));
        layoutParams.y = (int) (viewStartY + (touchY - touchStartY));
        MasterLog.c("[updateViewPosition]mViewX:" + viewStartX+ ",mCurTouchX:" + touchX+",mStartTouchX:" + touchStartX);
        MasterLog.c("[updateViewPosition]mViewY:" + viewStartY + ",mCurTouchY:" + touchY + ",mStartTouchY:" + touchStartY);
        MasterLog.c("[updateViewPosition]x:" + layoutParams.x + ",y:" + layoutParams.y);
        windowManager.updateViewLayout(this, layoutParams);

    }

    /**
     * Changes only the dimensions that are not SIZE_KEEP, but always pushes the layout to the
     * WindowManager.
     */
    public void setViewSize(int width, int height) {
        MasterLog.c("updateViewSize:" + width);
        if(width != SIZE_KEEP) {
            layoutParams.width = width;
        }
        if(height != SIZE_KEEP) {
            layoutParams.height = height;
        }
        this.windowManager.updateViewLayout(this, layoutParams);
    }
    /**
     * Hook for subclasses, called after click dispatch for every handler message.
     */
    protected void onMessage(Message msg) {

    }
}
