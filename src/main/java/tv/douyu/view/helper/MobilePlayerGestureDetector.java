/*
 * Turns horizontal flings into LiveGestureEvent posts on the default EventBus. A fling counts only
 * when it travels more than 100 px in x and its horizontal speed is above 200 px/s. Leftward
 * flings post false and rightward flings post true.
 */
package tv.douyu.view.helper;

import android.view.GestureDetector;
import android.view.MotionEvent;

import de.greenrobot.event.EventBus;

import tv.douyu.view.eventbus.LiveGestureEvent;

public class MobilePlayerGestureDetector extends GestureDetector.SimpleOnGestureListener {
	private final int minDistance = 100;
	private final int minVelocity = 200;

	public MobilePlayerGestureDetector() {
		super();

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// 左滑发送 false，右滑发送 true
		if ((e1.getX() - e2.getX()) > minDistance
				&& Math.abs(velocityX) > minVelocity) {
			EventBus.getDefault().post(new LiveGestureEvent(false));
		} else if ((e2.getX() - e1.getX()) > minDistance
				&& Math.abs(velocityX) > minVelocity) {
			EventBus.getDefault().post(new LiveGestureEvent(true));
		}

		// Returns true for every fling, including ones that posted nothing.
		return true;
	}

}
