/*
 * Inflates a pull-to-refresh header into this layout, whose icon, title and background can be
 * swapped, and routes touch events passed to dispatchTouch into a gesture detector. A scroll
 * gesture sets this view's height to 10 pixels and keeps the current width.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import plugin.tv.douyu.android.R;

public class PullToRefresh extends LinearLayout {

	protected double pullThreshold = 60;
	protected Thread refreshThread;
	protected Handler handler;
	protected GestureDetector gestureDetector = null;
	protected View headerView = null;

	public PullToRefresh(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);

	}

	public PullToRefresh(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullToRefresh(Context context) {
		super(context);
		init(context);
	}

	protected void init(Context context) {
		// Inflating with attachToRoot true adds the layout to this view and returns this view
		// itself, so headerView is the PullToRefresh, and the setters below search its whole
		// subtree.
		headerView = LayoutInflater.from(context).inflate(
				R.layout.pull_to_refresh, this, true);
		gestureDetector = new GestureDetector(context, new GestrueListener());

		refreshThread = new Thread(new Runnable() {

			@Override
			public void run() {

			}

		});

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
			}
		};
	}

	public void setIcon(int iconRes) {
		((ImageView) headerView.findViewById(R.id.refresh_icon))
				.setImageResource(iconRes);
	}

	public void setTitle(String title) {
		((TextView) headerView.findViewById(R.id.refresh_title)).setText(title);
	}

	public void setBackground(int bgRes) {
		headerView.findViewById(R.id.refresh_bg).setBackgroundResource(bgRes);
	}

	/**
	 * Touches reach the gesture detector only through this method, not through this view's own
	 * touch handling.
	 */
	public void dispatchTouch(MotionEvent ev) {
		gestureDetector.onTouchEvent(ev);

	}

	/**
	 * 手势检测的实现
	 */
	class GestrueListener implements GestureDetector.OnGestureListener {

		public GestrueListener() {
		}

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {

		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {

			// On every scroll event, replaces the layout params with LinearLayout.LayoutParams of
			// the same width and a 10px height. Returning false leaves the event unconsumed.
			setLayoutParams(new LayoutParams(getLayoutParams().width, 10));
			System.out.println("onScroll");

			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {

		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			return false;
		}

	}

	/**
	 * 刷新监听器
	 */
	interface RefreshListener {
		public void onRefresh();

		public void onPullStart();

		public void onRefreshEnd();
	}

}
