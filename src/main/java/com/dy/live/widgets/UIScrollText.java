/*
 * Single-line broadcast text that scrolls once across the screen and then hands control back to
 * SystemBroadcastWidget. bindText sets the text and its width, which startScroll needs. Once the
 * text has fully entered and a quarter-screen gap has passed, it asks the parent to show the next
 * line. When its own scroll ends it removes itself and calls updateQueue only if that request
 * found nothing.
 */
package com.dy.live.widgets;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import tv.douyu.misc.util.DisPlayUtil;

/**
 * 类描述：横向滚动的单行通告文本
 */
public class UIScrollText extends TextView {
	private SystemBroadcastWidget parentWidget;
	private Context context;
	protected int textWidth;
	private int speed = 150;
	/**
	 * Gap in pixels, a quarter of the screen width, left between the end of this line and the
	 * start of the next.
	 */
	private int startOffset;
	/**
	 * Result of the delayed showNext call; false if nothing was waiting at that moment.
	 */
	private boolean nextShown;

	public UIScrollText(Context context) {
		super(context);
		this.context = context;
		startOffset = DisPlayUtil.getScreenWidth(context) * 1/4;
		setLines(1);
		setTextSize(12);
		setTextColor(Color.parseColor("#81511c"));
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_VERTICAL;
		setLayoutParams(lp);
	}

	protected  void updateTextWidth(SpannableStringBuilder builder) {
		// Adds 20dp of padding to the measured plain text; a subclass can override this to use a
		// different width.
		textWidth = (int) getPaint().measureText(builder.toString()) + DisPlayUtil.dip2px(getContext(), 20);
	}

	public void bindText(SpannableStringBuilder builder, SystemBroadcastWidget parent) {
		parentWidget = parent;
		if (builder != null) {
			setText(builder);
			updateTextWidth(builder);
		}
	}

	private void removeSelf(){
		parentWidget.removeView(UIScrollText.this);
	}

	public void startScroll() {

		int screenWidth = DisPlayUtil.getScreenWidth(context);
		Animation ta = new TranslateAnimation(screenWidth, -textWidth, 0, 0);
		// Travel distance over speed; screen 1080 and width 400 give 1480*1000/150 = 9866 ms.
		int duration = (screenWidth + textWidth) * 1000 / speed;
		ta.setInterpolator(new LinearInterpolator());
		ta.setDuration(duration);
		ta.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// 文本完全进入并留出间隔后开始下一条
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					@Override
					public void run() {
						nextShown = parentWidget.showNext();
					}
				}, (textWidth +startOffset) * 1000 / speed);
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						removeSelf();
						// If a next line was started it carries the chain on; otherwise
						// updateQueue picks up lines that arrived since or ends the run.
						if (!nextShown) {
							parentWidget.updateQueue();
						}
					}
				});
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		startAnimation(ta);
	}
}
