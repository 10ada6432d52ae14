/*
 * Finishes the activity on a rightward fling. Each touch is fed to a GestureDetector before normal
 * dispatch, and its listener compares the fling distance with a quarter of the screen width.
 */
package tv.douyu.base;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import tv.douyu.misc.util.DisPlayUtil;

/**
 * 支持手势退出界面
 */
public class BaseGestureBackActivity extends SoraActivity {

    private GestureDetector gestureDetector;
    private int minFlingDistance = 20;
    private int minFlingVelocity = 0;
    private boolean gestureEnabled = true;

    /**
     * 设置是否启用手势
     *
     * @param enabled
     */
    public void setGestureEnabled(boolean enabled) {
        gestureEnabled = enabled;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gestureDetector = new GestureDetector(this, new MyGestureListener());
        // Replaces the initial 20 with a quarter of the screen width, e.g. 1080 px wide gives 270
        // px.
        minFlingDistance = DisPlayUtil.getScreenWidth(this) / 4;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector's result is ignored, so touches still reach the views as usual.
        if (gestureEnabled) gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent oldEvent, MotionEvent newEvent, float velocityX, float velocityY) {
            // Only rightward movement counts, so leftward flings never finish. With
            // minFlingVelocity at 0, any nonzero horizontal speed passes.
            if (newEvent.getX() - oldEvent.getX() > minFlingDistance
                    && Math.abs(velocityX) > minFlingVelocity) {
                finish();
            }
            return false;
        }
    }
}
